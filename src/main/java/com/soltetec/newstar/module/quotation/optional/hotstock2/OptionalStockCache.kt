/*
 * Keeps an in-memory list of hot stocks and pushes it to listeners via EventBus as a
 * HotStockHolder. refreshHotStocks either reposts the cached list or asks the API for up to
 * pageSize hot stocks, sending the user's optional stocks as a comma-joined code list.
 * HotStockSubscriber merges the response into the cache without duplicates. addStock and
 * removeLeadingStocks take stocks out of the cache and then call refreshHotStocks again. The list
 * and map are shared object state and are always updated together, keyed by the lowercase
 * marketCode.
 */
package com.soltetec.newstar.module.quotation.optional.hotstock2

import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.HotStockHolder
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.optional.ReloadDataEvent
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager
import com.soltetec.newstar.module.quote.optional.hotStock.HideHotStockEvent
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockBean
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockData
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockResult
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import java.util.Locale

object OptionalStockCache {

    /**
     * Holds the pending request so that the next refresh can unsubscribe it before starting
     * another.
     */
    private var hotStockSubscription: Subscription? = null
    /**
     * Keeps the display order; localStockMap indexes the same stocks by lowercase marketCode so
     * merges can skip duplicates.
     */
    private val localStocks = ArrayList<Stock>()
    private val localStockMap = HashMap<String, Stock>()
    /**
     * Raised while the cache is being changed; addStock and removeLeadingStocks return at once
     * while it is set.
     */
    private var busy = false
    private const val pageSize = 50
    /**
     * Stops overlapping requests; the subscriber clears it on both success and error.
     */
    private var hotStockLoading = false
    /**
     * Becomes true only after the API returned an empty list, and lets notifyIfEmpty post
     * HideHotStockEvent.
     */
    private var emptyEventEnabled = false

    fun getLocalStocks() = localStocks
    fun setEmptyEventEnabled(enabled: Boolean) {
        emptyEventEnabled = enabled
    }

    fun setHotStockLoading(loading: Boolean) {
        hotStockLoading = loading
    }

    /**
     * When loadMore is set, stocks that are already optional are dropped first, which can bring
     * the count down to the refetch threshold.
     */
    fun refreshHotStocks(loadMore: Boolean) {
        // 刷新前先检查移除掉已经自选的股票
        if (loadMore) {
            removeStaleStocks()
        }
        if (localStocks.isNotEmpty()) {
            // With pageSize 50 the threshold is 25: 26 cached stocks are reposted without a
            // request, while 25 trigger a fetch.
            if (localStocks.size > pageSize / 2) {
                EventBus.getDefault().post(HotStockHolder(localStocks))
                return
            }
        }
        if (hotStockLoading) return
        hotStockLoading = true
        unsubscribeQuietly(hotStockSubscription)
        // Each response is split into beans, each bean is mapped to a Stock, and toList gathers
        // them into one list emitted to the subscriber.
        hotStockSubscription = HttpApiFactory.getNewStockApi()
            .getHotStock(
                buildStockCodes(), pageSize
            ).flatMap(HotStockFlattener)
            .map(HotStockToStockMapper).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(
                HotStockSubscriber()
            )
    }

    /**
     * The refresh is called with false, so no stale-stock removal runs here. If the cache is now
     * empty and the last fetch was empty, the hot stock view is told to hide.
     */
    fun addStock(stock: Stock) {
        if (busy) return
        if (OptionalStockManager.canAddStock()) {
            OptionalStockManager.addStock(stock)
            ToastUtils2.show(NBApplication.getInstance().resources.getString(R.string.text_added))
            busy = true
            localStocks.remove(stock)
            // The map entry is removed too, so a later merge may add this stock back if the server
            // returns it again.
            localStockMap.remove(stock.marketCode.lowercase(Locale.getDefault()))
            refreshHotStocks(false)
            notifyIfEmpty(localStocks)
            busy = false
            // 加自选后发送事件
            EventBus.getDefault().post(ReloadDataEvent())
        } else {
            ToastUtils2.show(NBApplication.getInstance().resources.getString(R.string.add_stock_failed))
        }
    }

    /**
     * Drops the first three cached stocks, or fewer if the list is shorter, then refreshes.
     */
    fun removeLeadingStocks() {
        if (busy) return
        busy = true
        val removedList = ArrayList<Stock>()
        // 删除前3个
        for ((index, stock) in localStocks.withIndex()) {
            removedList.add(stock)
            localStockMap.remove(stock.marketCode.lowercase(Locale.getDefault()))
            if (index == 2) break
        }
        // The stocks are removed after the loop because removing from the list while iterating
        // over it would throw ConcurrentModificationException.
        localStocks.removeAll(removedList)

        // 删除完之后重新刷新热门股
        refreshHotStocks(false)
        busy = false
    }

    /**
     * Joins each optional stock as market-symbol, e.g. A-1 and B-2 give "A-1,B-2"; with no
     * optional stocks the result is "".
     */
    private fun buildStockCodes(): String {
        val list = OptionalStockManager.sortStocks(
            OptionalStockManager.queryStocks(OptionalStockManager.MarketType.ALL.value), OptionalStockManager.getSortType()
        )
        // 以逗号拼接 market-symbol
        val codes: String =
            list.foldIndexed("") { index: Int, acc: String, stock: Stock ->
                val append: String =
                    acc + (if (index == 0) "${stock.market}-${stock.symbol}" else ",${stock.market}-${stock.symbol}")
                return@foldIndexed append
            }
        return codes
    }

    /**
     * toList makes onNext run once per request with the whole list.
     */
    class HotStockSubscriber : ResultSubscriber<List<Stock>>() {

        override fun onNext(t: List<Stock>?) {
            handleHotStocks(t)
        }

        override fun onError(e: ApiException?) {
            // The loading flag is cleared after the base handling, so a failed request does not
            // block later refreshes.
            super.onError(e)
            setHotStockLoading(false)
        }

        /**
         * A null list only clears the loading flag. An empty list enables the hide event, and a
         * non-empty list disables it and is merged.
         */
        fun handleHotStocks(stocks: List<Stock>?) {
            if (stocks != null) {
                if (stocks.isNotEmpty()) {
                    setEmptyEventEnabled(false)
                    mergeStocks(localStocks, stocks)
                } else {
                    setEmptyEventEnabled(true)
                }
            }
            setHotStockLoading(false)
        }
    }

    private fun unsubscribeQuietly(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    private fun notifyIfEmpty(list: ArrayList<Stock>?) {
        if (list != null) {
            if (list.isEmpty() && emptyEventEnabled) {
                EventBus.getDefault().post(HideHotStockEvent())
            }
        }
    }

    /**
     * 移除已经加入自选的股票
     */
    private fun removeStaleStocks() {
        // Every cached stock whose lowercase marketCode matches a current optional stock is
        // collected and then removed from both the list and the map.
        busy = true
        val staleStocks = ArrayList<Stock>()
        val allMap = buildStockMap()
        localStocks.forEach {
            if (allMap[it.marketCode.lowercase(Locale.getDefault())] != null) {
                staleStocks.add(it)
                localStockMap.remove(it.marketCode.lowercase(Locale.getDefault()))
            }
        }
        localStocks.removeAll(staleStocks)
        busy = false
    }

    private fun buildStockMap(): HashMap<String, Stock> {
        val map = HashMap<String, Stock>()
        val list = OptionalStockManager.sortStocks(
            OptionalStockManager.queryStocks(OptionalStockManager.MarketType.ALL.value), OptionalStockManager.getSortType()
        )
        list.forEach {
            // If two optional stocks share a key, the later one replaces the earlier one.
            map[it.marketCode.lowercase(Locale.getDefault())] = it
        }
        return map
    }

    /**
     * Only stocks with unseen keys are appended, in server order. HotStockHolder is posted even
     * when nothing new was added.
     */
    private fun mergeStocks(localStocks: ArrayList<Stock>, newStocks: List<Stock>) {
        busy = true
        newStocks.forEachIndexed { index, stock ->
            if (localStockMap[stock.marketCode.lowercase(Locale.getDefault())] == null) {
                localStocks.add(newStocks[index])
                localStockMap[stock.marketCode.lowercase(Locale.getDefault())] = stock
            }
        }
        EventBus.getDefault().post(HotStockHolder(localStocks))
        busy = false
    }

    private object HotStockFlattener : Func1<HotStockResult<HotStockData>, Observable<HotStockBean>> {
        override fun call(result: HotStockResult<HotStockData>): Observable<HotStockBean> {
            return flatten(result)
        }

        /**
         * If data is null, the !! throws inside flatMap, and RxJava sends that exception to the
         * subscriber's error path.
         */
        private fun flatten(result: HotStockResult<HotStockData>) = Observable.from(result.data!!.stockList)
    }

    private object HotStockToStockMapper : Func1<HotStockBean, Stock> {
        override fun call(beanFromNetApi: HotStockBean): Stock {
            return beanFromNetApi.toStock()
        }

        /**
         * Copies only these five fields from the bean. The other Stock fields keep their defaults.
         */
        private fun HotStockBean.toStock() = Stock().also { stock ->
            stock.ei = eicode
            stock.name = securityName
            stock.market = securityMarket
            stock.symbol = securityNo
            stock.exchange = exchange
        }
    }
}
