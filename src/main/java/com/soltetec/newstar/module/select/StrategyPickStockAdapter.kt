/*
 * Binds strategy rows, each showing the strategy name, its win rate and the first stock's live
 * change rate. The caller passes the row list together with a quote map. The adapter keeps a
 * reference to that map and reads it during binding. After the caller updates the map's entries,
 * refreshPrices redraws the rows.
 */
package com.soltetec.newstar.module.select

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.StockColorHelper
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.sina.ggt.httpprovider.data.StrategyPickStock

/**
 * Describe: 策略选股：每行一个策略，显示名称、胜率和首只股票的实时涨跌幅。
 * Quotes come from the map the delegate keeps (key: market + symbol, trimmed and upper-cased).
 */
class StrategyPickStockAdapter : BaseQuickAdapter<StrategyPickStock, BaseViewHolder>(R.layout.item_strategy_pick_stock) {

    /**
     * Owned by the caller and read, never written, by this adapter.
     */
    private var stocksMap: Map<String, Stock> = emptyMap()

    fun bindStocks(list: List<StrategyPickStock>?, stocksMap: Map<String, Stock>) {
        // The map is assigned before setNewData so that the first bind already sees the quotes.
        this.stocksMap = stocksMap
        setNewData(list)
    }

    fun refreshPrices() {
        // Redraws every row, with no diff, because only the map's contents changed.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: StrategyPickStock) {
        helper.setText(R.id.tv_strategy_name, item.strategyName)
        helper.setText(R.id.tv_strategy_win_rate, item.winRate)
        val first = item.stocks?.firstOrNull()
        // Null parts become empty, then the joined key is trimmed and upper-cased. For example,
        // market "sh" and inst "600000 " give "SH600000". A row with no stocks gets no lookup.
        val stock = if (first == null) null else stocksMap[((first.market ?: "") + (first.inst ?: "")).trim().toUpperCase()]
        helper.setText(com.soltetec.kepler.R.id.tv_stock_name, first?.name ?: "--")
        if (stock?.dynaQuotation != null) {
            val rate = StockColorHelper.getChangeRate(stock)
            helper.setText(R.id.tv_stock_percent, StockFormatter.formatRate(rate))
            helper.setTextColor(R.id.tv_stock_percent, StockFormatter.getChangeColor(helper.itemView.context, rate))
        } else {
            helper.setText(R.id.tv_stock_percent, "--")
        }
        // Clicks on the stock-pool view are reported through the adapter's child-click callback.
        helper.addOnClickListener(R.id.tv_stock_pool)
    }
}
