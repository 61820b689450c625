package com.soltetec.newstar.base.support.util

import com.lorneza.data.Stock
import com.soltetec.newstar.base.hotstock.StockItem

object StockUtils {

    /**
     * Decimal places of a price: Hong Kong quotes use 3, the other markets 2.
     */
    @JvmStatic
    fun getFixNumByMarket(stock: Stock?): Int = if (stock != null && stock.isHkExchange) 3 else 2

    /**
     * Same market and code, letter case ignored.
     */
    @JvmStatic
    fun isSameStock(first: Stock?, second: Stock?): Boolean {
        if (first == null || second == null) {
            return false
        }
        return first.marketCode.equals(second.marketCode, ignoreCase = true)
    }

    @JvmStatic
    fun isSameStock(item: StockItem?, stock: Stock?): Boolean = isSameStock(item?.stock, stock)
}
