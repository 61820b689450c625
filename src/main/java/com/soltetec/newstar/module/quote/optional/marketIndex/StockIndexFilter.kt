package com.soltetec.newstar.module.quote.optional.marketIndex

import com.lorneza.data.Stock
import java.util.Locale

/**
 * Converts optional-list entries that are market indexes between the forms the app uses: the
 * stored (local) form, the form shown in lists and the form the quote socket subscribes to.
 * Stocks that are not known indexes pass through unchanged.
 */
object StockIndexFilter {

    private fun indexOf(stock: Stock?): MarketIndexCode? {
        if (stock == null) return null
        return MarketIndexCode.fromMarketCode(stock.getMarketCode())
            ?: if (MarketIndexCode.isIndexName(stock.name)) MarketIndexCode.fromName(stock.name) else null
    }

    /** Corrects market, symbol, exchange and name of a known index in place. */
    @JvmStatic
    fun normalize(stock: Stock): Stock {
        val index = indexOf(stock) ?: return stock
        stock.market = index.market
        stock.symbol = index.code
        stock.exchange = index.exchange
        stock.name = index.displayName
        return stock
    }

    @JvmStatic
    fun filter(stock: Stock): Stock = normalize(stock)

    /** Normalizes each entry of the list and drops null entries. */
    @JvmStatic
    fun filter(stocks: List<Stock?>?): List<Stock> {
        if (stocks == null) return ArrayList()
        return stocks.filterNotNull().map { normalize(it) }
    }

    /** The stock itself in the form shown in lists, normalized in place: market in lower case as the list cells expect. */
    @JvmStatic
    fun toDisplayStock(stock: Stock): Stock {
        normalize(stock)
        stock.market = stock.market?.lowercase(Locale.ROOT)
        return stock
    }

    /** The copy handed to the quote subscription: market in upper case. */
    @JvmStatic
    fun toSubscribeStock(stock: Stock): Stock {
        val copy = Stock()
        copy.copy(stock)
        normalize(copy)
        copy.market = copy.market?.uppercase(Locale.ROOT)
        return copy
    }

    @JvmStatic
    fun toQuoteStock(stock: Stock): Stock = toSubscribeStock(stock)

    /** The stock itself in the form kept in local storage: lower-case market. */
    @JvmStatic
    fun toLocalStock(stock: Stock): Stock = toDisplayStock(stock)
}
