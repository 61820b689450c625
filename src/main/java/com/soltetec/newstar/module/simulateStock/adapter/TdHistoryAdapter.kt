/*
 * Binds closed-trade history rows from each TDHistory: contract name, direction, close date and
 * time, lot count, open and close prices, profit and profit rate. The number of price decimals is
 * chosen by contract, and profit and rate share one quote color. Text sizes are set in a fixed
 * order so that paired views copy a size that has already been applied.
 */
package com.soltetec.newstar.module.simulateStock.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.support.utils.QuoteColorUtils
import com.soltetec.newstar.support.utils.StringUtils
import com.sina.ggt.httpprovider.data.simulateStock.TDHistory

import org.jetbrains.anko.textColor

class TdHistoryAdapter : BaseQuickAdapter<Any, TdHistoryAdapter.TDHistoryHolder>(R.layout.item_td_history) {
    class TDHistoryHolder(item: View) : BaseViewHolder(item) {
        val contactNameView: TextView = item.findViewById(R.id.tv_contact_name)
        val orientationView: TextView = item.findViewById(R.id.tv_contact_orientation)
        val closeDateView: TextView = item.findViewById(R.id.tv_close_date)
        val closeTimeView: TextView = item.findViewById(R.id.tv_close_time)
        val numberView: TextView = item.findViewById(R.id.tv_contact_number)
        val openPriceView: TextView = item.findViewById(R.id.tv_contact_open_price)
        val closePriceView: TextView = item.findViewById(R.id.tv_contact_close_price)
        val profitView: TextView = item.findViewById(R.id.tv_contact_profit)
        val profitRateView: TextView = item.findViewById(R.id.tv_contact_profit_rate)
    }

    override fun convert(helper: TDHistoryHolder, item: Any) {
        bindItem(helper, item as TDHistory)
    }

    /**
     * Replaces every Au with 黄金 and every Ag with 白银, keeping the rest of the name.
     */
    private fun translateContractName(contractName: String): String {
        return contractName.replace("Au", "黄金").replace("Ag", "白银")
    }

    protected fun bindItem(helper: TDHistoryHolder, item: TDHistory) {
        helper.contactNameView.text = translateContractName(StringUtils.checkStr(item.contractName))

        // tradeWay 0 shows 多; any other value shows 空.
        helper.orientationView.text = if (item.tradeWay == 0) "多" else "空"
        helper.closeDateView.text = DateFormatter.formatDate(item.closeTime)
        helper.closeTimeView.text = DateFormatter.formatTime(item.closeTime)
        helper.numberView.text = StringUtils.checkStr(item.number)
        helper.closePriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        // The check runs on the raw name. A name containing Ag gets whole-number prices; every
        // other name, including an empty one, gets two decimals.
        if (!TextUtils.isEmpty(item.contractName) && item.contractName.contains("Ag")) {
            helper.openPriceView.text = QuotationFormatter.format(item.openPrice,true,0)
            helper.closePriceView.text =QuotationFormatter.format(item.closePrice,true,0)
        } else {
            helper.openPriceView.text = QuotationFormatter.format(item.openPrice,true,2)
            helper.closePriceView.text = QuotationFormatter.format(item.closePrice,true,2)
        }
        // Copies the close price size in pixels, which is 15dp already converted, so both prices
        // match at any screen density.
        helper.openPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,helper.closePriceView.textSize)
        helper.profitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        helper.profitView.text = QuotationFormatter.format(item.profit,true,2)
        helper.profitView.textColor = QuoteColorUtils.getQuoteColor(mContext, item.profit)
        // profitRate is a fraction scaled to percent, e.g. 0.0523 becomes 5.23 before formatting
        // with two decimals. Its color is taken from profit, not from the rate.
        helper.profitRateView.text =QuotationFormatter.formatPercent(item.profitRate.toDouble()*100,true,2,true)
        helper.profitRateView.textColor = QuoteColorUtils.getQuoteColor(mContext, item.profit)
        helper.profitRateView.setTextSize(TypedValue.COMPLEX_UNIT_PX,helper.profitView.textSize)

    }
}
