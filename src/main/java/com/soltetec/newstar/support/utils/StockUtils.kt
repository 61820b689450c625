/*
 * Each public method either forwards to QuoteUtils or the base StockUtils, or matches an exchange
 * name against fixed spellings with letter case ignored.
 */
package com.soltetec.newstar.support.utils

import com.lorneza.data.Stock
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote

/**
 * Stock checks used by the quote lists; the market codes follow QuoteUtils.
 */
object StockUtils {

    /**
     * Written fully qualified because this object's own name, StockUtils, would otherwise shadow
     * the base class.
     */
    @JvmStatic
    fun getFixNumByMarket(stock: Stock?): Int =
        com.soltetec.newstar.base.support.util.StockUtils.getFixNumByMarket(stock)

    @JvmStatic
    fun isHkIndexCode(marketCode: String): Boolean = QuoteUtils.isHkIndexCode(marketCode)

    @JvmStatic
    fun toStockList(simpleQuotes: List<SimpleQuote>): List<Stock> = QuoteUtils.toStockList(simpleQuotes)

    /**
     * "hkidx" counts too, since letter case is ignored.
     */
    @JvmStatic
    fun isHkExchange(exchange: String?): Boolean = exchange.isOneOf("HKEX", "HKSE", "HKINDEX", "HKIDX")

    @JvmStatic
    fun isUsExchange(exchange: String?): Boolean = exchange.isOneOf("NASDAQ", "NYSE", "AMEX", "USINDEX", "USIDX")

    @JvmStatic
    fun isShExchange(exchange: String?): Boolean = exchange.isOneOf("SHA", "SH")

    @JvmStatic
    fun isSzExchange(exchange: String?): Boolean = exchange.isOneOf("SZA", "SZ")

    /**
     * Null matches nothing, so every exchange check answers false for a null exchange.
     */
    private fun String?.isOneOf(vararg options: String): Boolean =
        this != null && options.any { it.equals(this, ignoreCase = true) }
}
