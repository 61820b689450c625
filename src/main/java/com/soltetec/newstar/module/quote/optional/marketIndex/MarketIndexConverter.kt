/*
 * Gives Java callers static access to the index conversions. convert yields the quote-subscription
 * copy with an upper-case market. The nested object forwards each method under the same name to
 * the package-level StockIndexFilter, which it must call by full name because its own name shadows
 * it.
 */
package com.soltetec.newstar.module.quote.optional.marketIndex

import com.lorneza.data.Stock

/**
 * Entry point for turning index entries of a stock list into their quote form.
 */
object MarketIndexConverter {

    /**
     * Returns a new copy with the market in upper case; the passed stock is left unchanged.
     */
    @JvmStatic
    fun convert(stock: Stock): Stock = StockIndexFilter.toQuoteStock(stock)

    /** The same filter as the package's StockIndexFilter, reachable through the converter. */
    object StockIndexFilter {
        @JvmStatic
        fun normalize(stock: Stock): Stock = com.soltetec.newstar.module.quote.optional.marketIndex.StockIndexFilter.normalize(stock)

        @JvmStatic
        fun filter(stocks: List<Stock?>?): List<Stock> = com.soltetec.newstar.module.quote.optional.marketIndex.StockIndexFilter.filter(stocks)

        // toDisplayStock and toLocalStock change the passed stock in place, unlike
        // toSubscribeStock and toQuoteStock, which return a copy.
        @JvmStatic
        fun toDisplayStock(stock: Stock): Stock = com.soltetec.newstar.module.quote.optional.marketIndex.StockIndexFilter.toDisplayStock(stock)

        @JvmStatic
        fun toSubscribeStock(stock: Stock): Stock = com.soltetec.newstar.module.quote.optional.marketIndex.StockIndexFilter.toSubscribeStock(stock)

        @JvmStatic
        fun toQuoteStock(stock: Stock): Stock = com.soltetec.newstar.module.quote.optional.marketIndex.StockIndexFilter.toQuoteStock(stock)

        @JvmStatic
        fun toLocalStock(stock: Stock): Stock = com.soltetec.newstar.module.quote.optional.marketIndex.StockIndexFilter.toLocalStock(stock)
    }
}
