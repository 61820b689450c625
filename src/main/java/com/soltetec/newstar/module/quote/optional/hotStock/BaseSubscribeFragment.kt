/*
 * Base for fragments that show stocks with live quotes: subclasses supply the stock list and the
 * adapter refresh, and this class keeps the quote subscription and schedules redraws. updateStocks
 * converts the list to subscribe form and, on the framework helper's runnable queue, swaps the old
 * QuoteSubscription for a new one. Each StockItem event on the main thread schedules one coalesced
 * redraw. That redraw first merges app-level stock data into the subclass's stocks.
 */
package com.soltetec.newstar.module.quote.optional.hotStock

import android.os.Handler
import com.nortevio.appframework.BasePresenter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexConverter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseSubscribeFragment<T : BasePresenter<*, *>> : NBLazyFragment<T>() {

    private val handler = Handler()
    /**
     * True while refreshRunnable is posted and has not yet run, so a burst of events, say ten
     * before the main thread gets to it, causes one redraw rather than ten.
     */
    private var refreshPending = false
    private var stockList: List<Stock>? = mutableListOf()

    private val refreshRunnable = Runnable {
        restoreStockInfo(getStocks())
        refreshAdapter()
        refreshPending = false
    }

    fun scheduleRefresh() {
        if (!refreshPending) {
            refreshPending = true
            handler.post(refreshRunnable)
        }
    }

    private var quoteSubscription: QuoteSubscription? = null

    /**
     * Merges app-level data into each display stock while keeping its isTop, isFromSina, market
     * and name, which are read before copy and written back after it; stocks with no app-level
     * match are left as they are, and a null list does nothing.
     */
    fun restoreStockInfo(stocks: List<Stock>?) {
        stocks?.forEach { stock ->
            val stockIndex = MarketIndexConverter.StockIndexFilter.toDisplayStock(stock)
            val isTopStock = stockIndex.isTop
            val isFromSina = stockIndex.isFromSina
            val market = stockIndex.market
            val name = stockIndex.name
            val appStock = NBApplication.getInstance().resolveStock(stockIndex)
            if (appStock != null) {
                stockIndex.copy(appStock)
                stockIndex.isFromSina = isFromSina
                stockIndex.market = market
                stockIndex.isTop = isTopStock
                stockIndex.name = name
            }
        }
    }

    abstract fun refreshAdapter()

    abstract fun getStocks(): MutableList<Stock>


    /**
     * stocks must not be null, since the !! throws on it.
     */
    fun updateStocks(stocks: List<Stock>?) {
        stockList = stocks
        val reqStocks = stockList!!.map { stock ->
            return@map MarketIndexConverter.StockIndexFilter.toSubscribeStock(stock)
        }.toMutableList()
        scheduleResubscribe(reqStocks)
    }

    private fun scheduleResubscribe(stocks: List<Stock>?) {
        // A null or empty list schedules nothing, so the current quote subscription stays in
        // place.
        if (!stocks.isNullOrEmpty()) {
            NBApplication.getInstance().frameworkHelper.postRunnable(object : Runnable {
                override fun run() {
                    // Skips the swap when the fragment's view is gone by the time the runnable
                    // runs.
                    if (this@BaseSubscribeFragment.view == null) return
                    unsubscribe(quoteSubscription)
                    resubscribe(stocks)
                }
            })
        }
    }

    private fun resubscribe(stocks: List<Stock>) {
        if (!stocks.isEmpty()) {
            unsubscribe(quoteSubscription)
            quoteSubscription = AuthClient.subscribe(stocks)
        }
    }

    private fun unsubscribe(subscription: QuoteSubscription?) {
        subscription?.unsubscribe()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(stockEvent: StockItem) {
        scheduleRefresh()
        handleStockEvent(stockEvent)
    }

    /**
     * Hook for subclasses, called after the redraw has been scheduled; does nothing by default.
     */
    open fun handleStockEvent(event: StockItem) {}

    /**
     * Subclasses call this when tearing down, as HotStockFragment does in onDestroyView.
     */
    fun unsubscribeQuote() {
        unsubscribe(quoteSubscription)
    }
}
