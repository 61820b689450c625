/*
 * Binds research report rows and adds a live quote for each report's first related stock. Quotes
 * given to setStocks are kept in a map keyed by lowercased, trimmed market plus symbol, and each
 * redraw looks up the first stock there. Rows with no stock list, an empty list, no cached quote
 * or a lookup error show "--" in neutral colour. Only rows that have a stock list register the two
 * child-click ids.
 */
package com.soltetec.newstar.module.quote.optional.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.PriceFormatter
import com.lorneza.StockColorHelper
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.support.utils.getPercentColor
import com.sina.ggt.httpprovider.data.optional.ResearchReportListResult

/**
 * Description: 个股研报列表
 *
 */
class ResearchReportListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_optional_research_report) {

    /**
     * Keys are trimmed market plus trimmed symbol, lowercased; for example, " AB" and "123 " give
     * "ab123". A later quote with the same key replaces the earlier one, and entries are never
     * removed.
     */
    private val mStockMap: HashMap<String, Stock> = HashMap()

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Every item must be a ResearchReportListResult; any other type makes the cast throw.
        bindReport(helper, item as ResearchReportListResult)
    }

    protected fun bindReport(helper: BaseViewHolder, item: ResearchReportListResult) {
        val context = helper.itemView.context
        val logoImage = helper.getView<ImageView>(com.soltetec.kepler.R.id.iv_item_market_logo)
        val companyNameTv = helper.getView<TextView>(com.soltetec.kepler.R.id.tv_company_name)
        val upDownPercentTv = helper.getView<TextView>(com.soltetec.kepler.R.id.tv_up_down_percent)
        val titleTv = helper.getView<TextView>(com.soltetec.kepler.R.id.tv_title)
        val instituteTv = helper.getView<TextView>(R.id.tv_institute)
        val timeTv = helper.getView<TextView>(com.soltetec.kepler.R.id.tv_time)
        instituteTv.text = item.orgName
        titleTv.text = item.title
        timeTv.text = DateFormatter.formatDate(item.publishDate)
        // Rows without a stock list get no market logo, "--" placeholders and no click listeners.
        if (item.stocks == null) {
            logoImage.setImageDrawable(null)
            upDownPercentTv.text = "--"
            upDownPercentTv.setTextColor(getPercentColor(0.0))
            companyNameTv.text = "--"
            return
        }
        // With an empty stock list, an empty market string is passed to getMarketLabelRes.
        var market = ""
        if (item.stocks!!.size > 0) {
            market = item.stocks!![0].market
        }
        logoImage.setImageResource(StockFormatter.getMarketLabelRes(market))
        if (item.stocks!!.size > 0) {
            try {
                // Only the first related stock is shown, and its key is built the same way as in
                // setStocks, so the lookup can match.
                val key = (item.stocks!![0].market.trim() + item.stocks!![0].symbol.trim()).toLowerCase()
                val stock = mStockMap[key]
                if (stock != null) {
                    upDownPercentTv.setTextColor(getPercentColor(StockColorHelper.getUpDown(stock)))
                    // The change percent comes from the last price against the previous close,
                    // shown with two decimals; a missing price is treated as 0F.
                    upDownPercentTv.text = PriceFormatter.formatUpDownPercent(
                        stock.dynaQuotation?.lastPrice?.toFloat() ?: 0F,
                        stock.statistics?.preClosePrice?.toFloat() ?: 0F, 2)
                    companyNameTv.text = stock.name
                } else {
                    upDownPercentTv.text = "--"
                    upDownPercentTv.setTextColor(getPercentColor(0.0))
                    companyNameTv.text = "--"
                }
            } catch (e: Exception) {
                upDownPercentTv.text = "--"
                companyNameTv.text = "--"
                upDownPercentTv.setTextColor(getPercentColor(0.0))
            }

        } else {
            upDownPercentTv.text = "--"
            upDownPercentTv.setTextColor(getPercentColor(0.0))
            companyNameTv.text = "--"
        }
        // Two ids let the host's child-click listener tell a tap on the stock area from a tap on
        // the report itself.
        helper.addOnClickListener(R.id.research_report_stock_item)
        helper.addOnClickListener(R.id.research_report_item)
    }

    fun setStocks(stocks: List<Stock>?) {
        // A null or empty list changes nothing and does not refresh the rows.
        if (stocks != null && !stocks.isEmpty()) {
            try {
                val size = stocks.size
                for (i in 0 until size) {
                    val stock = stocks[i]
                    val key = (stock.market.trim() + stock.symbol.trim()).toLowerCase()
                    mStockMap[key] = stock
                }
                // Redraws every row so the visible reports pick up the new quotes. If anything
                // throws, the error is swallowed, the entries already stored stay, and no refresh
                // happens.
                notifyDataSetChanged()
            } catch (e: Exception) {
            }

        }
    }
}
