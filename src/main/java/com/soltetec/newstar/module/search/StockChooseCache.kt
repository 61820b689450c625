package com.soltetec.newstar.module.search

import com.lorneza.data.Stock

/**
 * Describe: 聊天选股时已勾选的股票
 */
object StockChooseCache {

    private val chosenStocks = ArrayList<Stock>()

    /**
     * Returns a copy, so the caller may change it and hand it back through saveChosenStocks.
     */
    @JvmStatic
    fun getChosenStocks(): ArrayList<Stock> {
        return ArrayList(chosenStocks)
    }

    @JvmStatic
    fun saveChosenStocks(stocks: List<Stock>) {
        chosenStocks.clear()
        chosenStocks.addAll(stocks)
    }

    @JvmStatic
    fun clear() {
        chosenStocks.clear()
    }
}
