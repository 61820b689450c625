package com.lorneza

import com.lorneza.data.Stock

/**
 * Rise and fall values of a stock against its previous close; a missing price or previous close
 * gives 0, which colours as flat.
 */
object StockColorHelper {

    /**
     * 涨跌额
     */
    @JvmStatic
    fun getUpDown(stock: Stock?): Double {
        val last = stock?.dynaQuotation?.lastPrice ?: 0.0
        val preClose = stock?.statistics?.preClosePrice ?: 0.0
        return if (last == 0.0 || preClose == 0.0) 0.0 else last - preClose
    }

    /**
     * 涨跌幅，小数形式（0.05 为 5%）
     */
    @JvmStatic
    fun getChangeRate(stock: Stock?): Double {
        val preClose = stock?.statistics?.preClosePrice ?: 0.0
        return if (preClose == 0.0) 0.0 else getUpDown(stock) / preClose
    }

    @JvmStatic
    fun getRiseFallValue(stock: Stock?): Double = getChangeRate(stock)

    /**
     * 涨跌幅，百分数形式（5 为 5%）
     */
    @JvmStatic
    fun getChangePercent(stock: Stock?): Double = getChangeRate(stock) * 100

    @JvmStatic
    fun getPercent(stock: Stock?): Double = getChangePercent(stock)
}
