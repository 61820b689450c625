/*
 * Fetches two lists of stocks from remote APIs, turns each element into a SimpleQuote through a
 * private mapper object, and emits each list once, sorted by its percent value. loadPercentStocks
 * reads a sector-detail endpoint and maps ElementStock items, while loadConceptStocks reads a
 * different endpoint and maps KCStock items. Both return Observables that the caller subscribes
 * to. The SortType is captured when the Observable is built, so a new order needs a new call.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.starmarket

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ElementStock
import com.sina.ggt.httpprovider.data.KCStock
import rx.Observable
import rx.functions.Func1

class KCConceptModel : com.nortevio.mvp.framework.model.BaseModel() {

    /**
     * Flattens the response's data list into single items, maps each one, and collects them all
     * into one sorted list; SortType.DES and SortType.DEFAULT both take the descending branch.
     */
    fun loadPercentStocks(sortType: SortType): Observable<List<SimpleQuote>> {
        return HttpApiFactory.getQuoteListApi().querySectorDetail("575")
            .flatMapIterable { result -> result.data }
            .map(ElementStockMapper)
            .toSortedList { first, second ->
                // Sorted by change, descending unless ascending order is requested
                if (sortType == SortType.ASC) {
                    first.percent.compareTo(second.percent)
                } else {
                    // For percents 1.2, -0.5 and 3.0, this branch yields 3.0, 1.2, -0.5.
                    second.percent.compareTo(first.percent)
                }
            }
    }

    fun loadConceptStocks(sortType: SortType): Observable<List<SimpleQuote>> {
        return HttpApiFactory.getGodEyeApi().getKCConcept("hxg_kcbgng")
            .flatMapIterable { result -> result.data }
            .map(KCStockMapper)
            .toSortedList { first, second ->
                // Sorted by change, descending unless ascending order is requested
                if (sortType == SortType.ASC) {
                    first.percent.compareTo(second.percent)
                } else {
                    second.percent.compareTo(first.percent)
                }
            }
    }

    private object ElementStockMapper : Func1<ElementStock, SimpleQuote> {
        override fun call(t: ElementStock): SimpleQuote {
            return with(t) {
                // A missing name becomes an empty string, but the !! operators make a null
                // stock_id or market throw, which ends the stream with an error.
                SimpleQuote(stock_name ?: "", stock_id!!, market!!, market!!, last_price, upDown)
            }
        }
    }

    private object KCStockMapper : Func1<KCStock, SimpleQuote> {
        override fun call(t: KCStock): SimpleQuote {
            return with(t) {
                // todayIncrease is scaled by 100, so 0.0321 becomes 3.21 before sorting on percent.
                SimpleQuote(name, code, market, exchange, lastPrice, todayIncrease * 100)
            }
        }
    }
}
