/*
 * Lists a topic's related stocks and overlays live quotes. updateStock stores each incoming quote
 * under a lowercased market-plus-symbol key and redraws only the matching row; convert looks that
 * key up and shows dashes until a quote has arrived.
 */
package com.soltetec.newstar.module.quote.hottopic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicStock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.support.utils.QuoteUtils

/**
 * A topic's related stocks with their latest price and change; quotes come in through
 * [updateStock]. The row and its 查看 button are child-click targets.
 */
class HotTopicStockListAdapter : BaseQuickAdapter<HotTopicStock, BaseViewHolder>(R.layout.item_hot_topic_stock_list) {

    /**
     * Latest quote per key; only stocks found in the list are stored.
     */
    private val quotes = HashMap<String, Stock>()

    /**
     * Null parts count as empty, so market SZ and symbol 000001 give sz000001, and case
     * differences between the list and the quote feed still match.
     */
    private fun keyOf(market: String?, symbol: String?) = ((market ?: "") + (symbol ?: "")).lowercase()

    fun updateStock(stock: Stock?) {
        stock ?: return
        val key = keyOf(stock.market, stock.symbol)
        // Only the first row with the key is refreshed.
        val index = data.indexOfFirst { keyOf(it.market, it.symbol) == key }
        if (index >= 0) {
            quotes[key] = stock
            // Data indexes exclude header views, so the header count is added to reach the adapter
            // position.
            notifyItemChanged(index + headerLayoutCount)
        }
    }

    override fun convert(helper: BaseViewHolder, item: HotTopicStock) {
        val context = helper.itemView.context
        helper.setText(R.id.tv_stock_name, item.name)
        helper.setText(R.id.tv_stock_code, item.symbol)
        val quote = quotes[keyOf(item.market, item.symbol)]
        if (quote == null) {
            helper.setText(R.id.tv_stock_price, "--")
            helper.setText(R.id.tv_stock_percent, "--")
        } else {
            val percent = QuoteUtils.getUpDownPercent(quote).toDouble()
            helper.setText(R.id.tv_stock_price, String.format("%.2f", quote.lastPrice))
            helper.setText(R.id.tv_stock_percent, StockFormatter.formatRate(percent))
            helper.setTextColor(R.id.tv_stock_percent, StockFormatter.getChangeColor(context, percent))
        }
        helper.addOnClickListener(R.id.tv_detail)
        helper.addOnClickListener(com.soltetec.kepler.R.id.ll_container)
    }
}
