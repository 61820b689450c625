/*
 * Wraps a list of stocks given at construction and returns that same list.
 */
package com.soltetec.newstar.base.hotstock

import com.lorneza.data.Stock

class HotStockHolder(hotStockList: List<Stock>) {

    private val stocks = hotStockList

    fun getStocks(): List<Stock> {
        return stocks
    }

}
