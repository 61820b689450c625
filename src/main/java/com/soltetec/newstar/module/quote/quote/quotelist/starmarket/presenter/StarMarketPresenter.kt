/*
 * Loads sector "575" and turns it into one Result holding a list of SimpleQuote for
 * BaseStockPresenter. The response's data is flattened into single ElementStock emissions, and
 * each is mapped through StockMapper. toList then gathers them back into a single list, and
 * buildResult wraps that list in a Result with code 1.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.starmarket.presenter

import com.soltetec.newstar.module.quote.detail.hkus.presenter.BaseStockPresenter
import com.soltetec.newstar.module.quote.detail.hkus.view.DetailView
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ElementStock
import com.sina.ggt.httpprovider.data.Result
import rx.Observable
import rx.functions.Func1

/**
 * 行情列表 - 科创板
 */
class StarMarketPresenter(view: DetailView<*>) : BaseStockPresenter(view) {

    override fun fetchData(): Observable<out Result<out Any?>> {
        // flatMap with Observable.from splits the response list so that map works on one stock at
        // a time.
        return HttpApiFactory.getQuoteListApi().querySectorDetail("575").flatMap(Func1 { Observable.from(it.data) })
            .map(StockMapper)
            .toList()
            .flatMap(Func1 { buildResult(it) })
    }

    /**
     * The Result is built locally rather than taken from the response, so code and data come only
     * from these two assignments.
     */
    private fun buildResult(data: List<SimpleQuote>) =
        Result<List<SimpleQuote>>().also {
            it.code = 1
            it.data = data
        }.let {
            Observable.just(it)
        }

    object StockMapper : Func1<ElementStock, SimpleQuote> {
        override fun call(data: ElementStock): SimpleQuote {
            return data.toQuoteItem()
        }

        /**
         * A missing name becomes an empty string, but a null stock_id or market throws inside map.
         * In RxJava 1 that ends the stream with onError. percent is always 0.0, so every row shows
         * a zero change.
         */
        private fun ElementStock.toQuoteItem(): SimpleQuote {
            return SimpleQuote(
                name = stock_name ?: "",
                code = stock_id!!,
                exchange = market!!,
                market = market!!,
                price = last_price,
                percent = 0.0
            )
        }
    }


}
