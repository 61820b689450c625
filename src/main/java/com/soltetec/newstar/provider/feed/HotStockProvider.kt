package com.soltetec.newstar.provider.feed

import com.nortevio.logutil.Logger
import com.nortevio.ngt.quotation.data.Quotation
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SearchHotStock
import rx.Observable
import rx.functions.Func1
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rotates through the hot stock list, moving to the next stock at most once every 30 seconds.
 */
class HotStockProvider : BaseRepository<List<Quotation>>() {

    private var hotSearchIndex = 0

    override fun loadSource(): Observable<List<Quotation>> {
        // Restart the rotation at the first stock of each freshly loaded list.
        hotSearchIndex = 0
        // The reload also restarts the 30 second timer.
        lastRequestTime = System.currentTimeMillis()
        return HttpApiFactory.getQuoteListApi().hotStockList
                .flatMap(SearchHotStockUnwrapper)
                .map(SearchHotStockMapper)
                .toList()
    }

    fun fetchFromSource(): Observable<List<Quotation>> {
        return get()
    }

    private val hotSearchQuotes: Observable<List<Quotation>?>
        get() = fetchFromSource().flatMap(MarketFilter())


    fun getCurrentHotStock(): Observable<Quotation> {
        Logger.log("getCurrentHotStock", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(lastRequestTime)))
        // One step per call however long the gap, e.g. calls 95 s apart still advance only one
        // position.
        if (System.currentTimeMillis() - lastRequestTime > 30 * 1000) {
            hotSearchIndex++
            lastRequestTime = System.currentTimeMillis()
        }
        return hotSearchQuotes.flatMap { quotes ->
            if (quotes != null && quotes.isNotEmpty()) {
                // Modulo keeps the index in range when the list shrinks, e.g. index 7 with 5
                // quotes picks quotes[2].
                Observable.just(quotes[hotSearchIndex % quotes.size])
            } else {
                // An empty Quotation stands in when data is missing or every quote was filtered
                // out, so callers always get one item.
                Observable.just(Quotation())
            }
        }
    }

    class MarketFilter : Func1<List<Quotation>?, Observable<List<Quotation>?>> {
        override fun call(quotes: List<Quotation>?): Observable<List<Quotation>?> {
            return filterByMarket(quotes)
        }

        fun filterByMarket(quotes: List<Quotation>?): Observable<List<Quotation>?> {
            // Keeps only quotes where isOtherMarket is true; a null list stays null.
            val list = quotes?.filter { quote ->
                StockFormatter.isOtherMarket(quote.market)
            }
            return Observable.just(list)
        }

    }

    object SearchHotStockMapper : Func1<SearchHotStock, Quotation> {
        override fun call(stock: SearchHotStock): Quotation {
            return toQuotation(stock)
        }

        fun toQuotation(stock: SearchHotStock): Quotation {
            val quotation = Quotation()
            quotation.name = stock.Name
            quotation.code = stock.Symbol
            quotation.market = stock.Market
            quotation.exchange = stock.Exchange
            return quotation
        }

    }

    /**
     * 解析热点股票Result<Stocks>  to Observable<Stock>
     */
    object SearchHotStockUnwrapper : Func1<Result<List<SearchHotStock>>, Observable<SearchHotStock>> {
        override fun call(result: Result<List<SearchHotStock>>): Observable<SearchHotStock> {
            return unwrapHotStocks(result)
        }

        fun unwrapHotStocks(result: Result<List<SearchHotStock>>): Observable<SearchHotStock> {
            // Null data gives an empty stream, so toList emits an empty list.
            return if (result.data != null) Observable.from(result.data) else Observable.empty()
        }

    }

    companion object {

        /**
         * Held in the companion, so every instance shares one timer.
         */
        private var lastRequestTime = 0L
    }
}
