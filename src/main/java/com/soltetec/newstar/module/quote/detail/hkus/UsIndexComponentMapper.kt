/*
 * Converts one US index component from the HTTP provider into a SimpleQuote row for an Rx map
 * step; the component's symbol becomes the row's code, with lastPrice as price and formatProfit as
 * percent.
 */
package com.soltetec.newstar.module.quote.detail.hkus

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.sina.ggt.httpprovider.data.UsIndexComponent
import rx.functions.Func1

object UsIndexComponentMapper : Func1<UsIndexComponent, SimpleQuote> {
    override fun call(t: UsIndexComponent): SimpleQuote {
        return toQuoteItem(t)
    }

    private fun toQuoteItem(component: UsIndexComponent) =
        SimpleQuote(
            name = component.name,
            code = component.symbol,
            market = component.market,
            exchange = component.exchange,
            price = component.lastPrice,
            percent = component.formatProfit
        )

}
