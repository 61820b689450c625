/*
 * Rx map step that copies a HotStockBeanNew's eicode, exchange, name, market and code fields into
 * a new Stock. Every other Stock field keeps its default.
 */
package com.example.simulatetrade.buysell

import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockBeanNew
import rx.functions.Func1

internal object HotStockToStockMapper : Func1<HotStockBeanNew, Stock> {
    override fun call(hsbn: HotStockBeanNew): Stock {
        val stock = Stock()
        stock.ei = hsbn.eicode
        stock.exchange = hsbn.exchange
        stock.name = hsbn.name
        stock.market = hsbn.market
        stock.symbol = hsbn.code
        return stock
    }
}
