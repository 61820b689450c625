/*
 * Loads the special stock pool of one type, sorts it, shows it to the view in pages of twenty and
 * subscribes to live quotes for it. refresh resets the page and calls requestStocks, which cancels
 * any pending request first. On success the handler stores the sorted pool, has loadNextPage show
 * the first slice, and then subscribes quotes for the whole pool. Later pages are sliced from the
 * stored pool with no new request, and onDestroy cancels both the request and the quote
 * subscription.
 */
package com.soltetec.newstar.module.quote.select.special

import com.nortevio.appframework.BasePresenter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SpecialStock
import com.sina.ggt.httpprovider.data.SpecialStockPool
import rx.Subscription

class SpecialStockPresenter(private val type: String, view: SpecialStockView) : BasePresenter<SpecialStockService, SpecialStockView>(SpecialStockService(), view) {
    companion object {
        val FIRST_PAGE = 0
    }

    private var subscription: Subscription? = null
    private var quoteSubscription: QuoteSubscription? = null

    /**
     * Index of the next slice to show; FIRST_PAGE means nothing has been shown yet, and it picks
     * showLoading, showEmpty, showError and showStocks over their load-more counterparts.
     */
    private var page = 0
    private val pageSize = 20

    /**
     * Full sorted pool from the last successful response; loadNextPage slices pages from it.
     */
    private var specialStocks = arrayListOf<SpecialStock>()
    /**
     * Stock copies of the whole pool, not only the shown pages, used as the quote subscription
     * list.
     */
    private var stocks = arrayListOf<Stock>()

    /**
     * 下拉刷新，重置页码，重新请求接口
     */
    fun refresh() {
        page = FIRST_PAGE
        // 请求操盘股
        requestStocks()
    }

    /**
     * 请求数据
     */
    fun requestStocks() {
        // Cancels a request still in flight so its response cannot land after the new one.
        unsubscribe(subscription)
        if (page == FIRST_PAGE) {
            view.showLoading()
        }
        subscription = model.requestSpecialStocks(type)
                .subscribe(object : ResultSubscriber<Any>() {
                    override fun onNext(result: Any?) {
                        // The subscriber is typed Any, so the result is cast before handling.
                        handleResult(result as Result<SpecialStockPool>)
                    }

                    private fun handleResult(result: Result<SpecialStockPool>) {
                        // 接口请求成功，且data不为空
                        if (!result.isSuccess || result.data == null || result.data.stocks.isNullOrEmpty()) {
                            // A failed or empty response shows the empty state for a fresh list
                            // but only ends load-more for later pages.
                            if (page == FIRST_PAGE) {
                                view.showEmpty()
                            } else {
                                view.setLoadMoreEnd(true)
                            }
                            return
                        }
                        specialStocks = ArrayList(result.data.stocks.sortedWith(SpecialStockComparator()))
                        view.showContent()
                        view.showStockPool(result.data)
                        // Must follow the assignment above, since it slices the new specialStocks
                        // at the current page.
                        loadNextPage()
                        // Cleared first so the quote list matches only the current pool.
                        stocks.clear()
                        stocks.addAll(convertToStocks(specialStocks))
                        subscribeQuotes()
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        if (page == FIRST_PAGE) {
                            view.showError()
                        } else {
                            view.setLoadMoreEnd(true)
                        }
                    }
                })
    }

    /**
     * 加载下一页股票数据
     */
    fun loadNextPage() {
        // Example with 45 stocks: page 0 takes 0 to 20 since 45 > 20, page 1 takes 20 to 40, page
        // 2 fails 45 > 60 and takes 40 to 45, five items.
        val stocks: ArrayList<SpecialStock> = if (specialStocks.size > page * pageSize + pageSize) {
            ArrayList(specialStocks.subList(page * pageSize, page * pageSize + pageSize))
        } else {
            ArrayList(specialStocks.subList(page * pageSize, specialStocks.size))
        }
        if (page == FIRST_PAGE) {
            view.showStocks(stocks)
        } else {
            view.appendStocks(stocks)
        }

        // Advances so the next call takes the following slice; a pool of exactly 40 ends load-more
        // only after a third call appends an empty slice.
        page++
        // 此时最后一页，显示没有更多了
        view.setLoadMoreEnd(stocks.size < pageSize)
    }

    /**
     * 将SpecialStock装换为Stock
     */
    fun convertToStocks(specialStocks: List<SpecialStock>): ArrayList<Stock> {
        val stocks = arrayListOf<Stock>()
        for (specialStock in specialStocks) {
            stocks.add(Stock().apply {
                // Market and exchange are upper-cased, staying null when null; inst becomes the
                // symbol.
                market = specialStock.market?.toUpperCase()
                exchange = specialStock.exchange?.toUpperCase()
                symbol = specialStock.inst
            })
        }
        return stocks
    }

    /**
     * 请求行情
     */
    fun subscribeQuotes() {
        // With nothing to subscribe, any existing quote subscription is kept.
        if (stocks.isEmpty()) {
            return
        }
        // Cancels the previous subscription so only one is held.
        unsubscribeQuotes()
        quoteSubscription = AuthClient.subscribeQuote(stocks)
    }

    /**
     * 取消订阅行情
     */
    fun unsubscribeQuotes() {
        quoteSubscription?.unsubscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribe(subscription)
        unsubscribeQuotes()
    }

    /**
     * Skips null and already cancelled subscriptions.
     */
    private fun unsubscribe(subscription: Subscription?) {
        subscription?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
    }
}
