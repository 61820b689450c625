/*
 * Binds GodEye risk-list rows, each showing the company name, the code, the risk count and the
 * change rate. Live quotes arrive one at a time through updateStock and are kept in a map keyed by
 * upper-cased market plus symbol. convert looks up each row's quote by market plus code. Rows
 * without a stock, or without quote data, show "--".
 */
package com.soltetec.newstar.module.select

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.StockColorHelper
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.sina.ggt.httpprovider.data.godeye.GodEyeHomeResult

/**
 * Describe: 天眼风险股列表：公司名、风险条数和最新涨跌幅。占位条目（无股票）显示 "--"。
 */
class GodEyeBlacklistAdapter : BaseQuickAdapter<GodEyeHomeResult.Blacklist, BaseViewHolder>(R.layout.item_select_god_eye_blacklist) {

    /**
     * Latest quotes keyed by market + code, upper-cased.
     */
    private val quotes = HashMap<String, Stock>()

    /**
     * A null stock is ignored. Null market or symbol parts become empty, so market "sh" with
     * symbol "600000" is stored under "SH600000", and a later quote with the same key replaces the
     * earlier one. Every update redraws the whole list.
     */
    fun updateStock(stock: Stock?) {
        stock ?: return
        quotes[((stock.market ?: "") + (stock.symbol ?: "")).toUpperCase()] = stock
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: GodEyeHomeResult.Blacklist) {
        val stock = item.stock
        // The name and code fall back to "--" when the row has no stock or the field is empty. The
        // risk count needs only the stock.
        helper.setText(R.id.tv_company, if (stock == null || TextUtils.isEmpty(stock.name)) "--" else stock.name)
        helper.setText(com.soltetec.kepler.R.id.tv_content, if (stock == null || TextUtils.isEmpty(stock.code)) "--" else stock.code)
        helper.setText(R.id.tv_risk_num, if (stock == null) "--" else "${stock.riskCount}条风险")
        // The key is built as in updateStock, except that it uses the item's code where
        // updateStock uses the symbol.
        val quote = if (stock == null) null else quotes[((stock.market ?: "") + (stock.code ?: "")).toUpperCase()]
        // Without dynaQuotation no rate can be computed, so "--" is shown instead.
        if (quote?.dynaQuotation != null) {
            val rate = StockColorHelper.getChangeRate(quote)
            helper.setText(R.id.tv_stock_percent, StockFormatter.formatRate(rate))
            helper.setTextColor(R.id.tv_stock_percent, StockFormatter.getChangeColor(helper.itemView.context, rate))
        } else {
            helper.setText(R.id.tv_stock_percent, "--")
        }
        // These three views report clicks through the adapter's child-click callback rather than
        // the row click.
        helper.addOnClickListener(R.id.tv_company)
        helper.addOnClickListener(com.soltetec.kepler.R.id.tv_content)
        helper.addOnClickListener(R.id.tv_risk_num)
    }
}
