/*
 * Converts a GZStock from the HTTP provider into a SimpleQuote list row for use as an Rx map step,
 * copying name, code, market and exchange and taking lastPrice as price and formatProfit as
 * percent.
 */
package com.soltetec.newstar.module.quote.detail.hkus

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.sina.ggt.httpprovider.data.GZStock
import rx.functions.Func1

object GZStockMapper : Func1<GZStock, SimpleQuote> {
    override fun call(t: GZStock): SimpleQuote {
        return toQuoteItem(t)
    }

    private fun toQuoteItem(stock: GZStock) =
        SimpleQuote(
            name = stock.name,
            code = stock.code,
            market = stock.market,
            exchange = stock.exchange,
            price = stock.lastPrice,
            percent = stock.formatProfit
        )

}
