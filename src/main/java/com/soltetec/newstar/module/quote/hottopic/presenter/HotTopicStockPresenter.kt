/*
 * Pages through a topic's related stocks and mirrors every loaded stock into one live quote
 * subscription. loadStocks fetches page pageNo and adds the rows to stocks and to the view, then
 * subscribeQuotes replaces the old subscription with one covering all stocks so far. reload clears
 * the list and restarts at page 1, start re-subscribes without fetching, and onDestroy closes the
 * subscription.
 */
package com.soltetec.newstar.module.quote.hottopic.presenter

import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.sina.ggt.domain.config.ServerType
import com.sina.ggt.httpprovider.RetrofitFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicStock
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.quote.hottopic.HotTopicApi
import com.soltetec.newstar.module.quote.hottopic.view.HotTopicStockView
import com.soltetec.newstar.provider.framework.ResultSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Pages through a topic's related stocks and keeps their quotes subscribed while shown.
 */
class HotTopicStockPresenter(private val topicId: String, view: HotTopicStockView) :
    BasePresenter<BaseModel, HotTopicStockView>(BaseModel(), view) {

    private var pageNo = 1
    private var loading: Subscription? = null
    /**
     * All rows loaded across pages, in arrival order; the quote subscription covers exactly this
     * list.
     */
    private val stocks = ArrayList<HotTopicStock>()
    private var quoteSubscription: QuoteSubscription? = null

    /** Subscribes the quotes of the stocks loaded so far. */
    fun start() {
        subscribeQuotes()
    }

    fun reload() {
        pageNo = 1
        // The old quote subscription stays open until the new first page arrives and
        // subscribeQuotes replaces it.
        stocks.clear()
        loadStocks()
    }

    fun loadStocks() {
        val page = pageNo
        // Only the first page shows the loading view.
        if (page == 1) view.showLoading()
        loading?.unsubscribe()
        loading = RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).create(HotTopicApi::class.java)
            .getTopicStocks(topicId, page, HotTopicApi.PAGE_SIZE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<HotTopicStock>>>() {
                override fun onNext(result: Result<List<HotTopicStock>>?) {
                    val list = result?.data ?: emptyList()
                    if (page == 1) {
                        if (list.isEmpty()) view.showEmpty() else view.showContent()
                        view.setStocks(list)
                    } else {
                        view.appendStocks(list)
                    }
                    stocks.addAll(list)
                    pageNo = page + 1
                    // Pages of 20, 20 and 5 leave 45 stocks and pageNo 4, and end paging.
                    view.finishLoadMore(list.size < HotTopicApi.PAGE_SIZE)
                    subscribeQuotes()
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    // On failure pageNo is unchanged, so the next loadStocks asks for the same
                    // page again.
                    if (page == 1) view.showError() else view.finishLoadMore(false)
                }
            })
        addSubscription(loading)
    }

    private fun subscribeQuotes() {
        quoteSubscription?.unsubscribe()
        // With no stocks the old subscription is still closed, so an empty first page after reload
        // leaves nothing subscribed.
        if (stocks.isEmpty()) return
        quoteSubscription = AuthClient.subscribe(stocks.map {
            // Copies only name, symbol, market and exchange into a fresh Stock for the
            // subscription.
            Stock().apply {
                name = it.name
                symbol = it.symbol
                market = it.market
                exchange = it.exchange
            }
        })
    }

    override fun onDestroy() {
        quoteSubscription?.unsubscribe()
        super.onDestroy()
    }
}
