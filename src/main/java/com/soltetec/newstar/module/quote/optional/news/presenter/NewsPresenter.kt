/*
 * Loads paged news and notices for the user's optional stocks and pushes them to a NewsView.
 * refresh and loadMore both go through requestNews, which cancels any running request, sends the
 * page number, page size, the view's news types and up to ten stocks, and handles the reply on the
 * main thread. pageNo advances only after a non-empty page, so an empty or failed call asks for
 * the same page next time. hasData decides whether a later failure shows the empty or the error
 * state.
 */
package com.soltetec.newstar.module.quote.optional.news.presenter

import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager
import com.soltetec.newstar.module.quote.optional.news.view.NewsView
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseBean
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsRequestBean
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsResult
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsStockBean
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NewsPresenter(model: BaseModel, newsView: NewsView) : BasePresenter<BaseModel, NewsView>(model, newsView) {

    private var subscription: Subscription? = null
    private var pageNo: Int = 0
    private var pageSize: Int = 20
    /**
     * Set on the first non-empty page and never cleared in this class, so from then on onError
     * shows the empty state instead of the error state.
     */
    private var hasData: Boolean = false

    fun refresh(showRefreshing: Boolean, silent: Boolean) {
        pageNo = 0
        view.setRefreshing(showRefreshing)
        requestNews(true, silent)
    }

    fun loadMore() {
        view.showLoadMore()
        view.hideNoMore()
        requestNews(false, false)
    }

    private fun requestNews(refresh: Boolean, silent: Boolean) {
        // Cancelling first keeps a slow earlier response from reaching the view after a newer
        // request has started.
        cancelRequest()
        if (refresh) {
            pageNo = 0
        }
        val requestBean = OptionalNewsRequestBean()
        requestBean.pageNo = pageNo
        requestBean.pageSize = pageSize
        requestBean.types = view.getNewsTypes()
        requestBean.stocks = buildOptionalStocks()
        subscription = HttpApiFactory.getQuoteListApi().fetchOptionalNewsAndNotice(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<OptionalNewsResult<OptionalNewsReponseBean<List<OptionalNewsReponseListBean>>>>() {
                    override fun onNext(result: OptionalNewsResult<OptionalNewsReponseBean<List<OptionalNewsReponseListBean>>>?) {
                        handleResult(result)
                    }


                    private fun handleResult(result: OptionalNewsResult<OptionalNewsReponseBean<List<OptionalNewsReponseListBean>>>?) {
                        view.hideRefreshing()
                        // A missing result or any code other than 0 ends here after hiding the
                        // refresh indicator, with no content, empty or error state shown.
                        if ((result?.code ?: -1) == 0) {
                            view.showContent()
                            val list = result?.data?.list
                            if (refresh) {
                                if (!list.isNullOrEmpty()) {
                                    hasData = true
                                    view.setNewsList(list)
                                    pageNo += 1
                                } else {
                                    view.showEmpty()
                                    view.hideNotice()
                                }
                                if (!silent) {
                                    // The second argument is true only for a non-null empty list;
                                    // a null list passes false.
                                    view.updateFooter(1, list?.isEmpty() ?: false)
                                }
                            } else {
                                if (!list.isNullOrEmpty()) {
                                    hasData = true
                                    view.appendNewsList(list)
                                    pageNo += 1
                                    // A short page marks the end: with pageSize 20, a page of 15
                                    // items stops further loading.
                                    if (list.size < pageSize) {
                                        view.setLoadMoreEnd()
                                    }
                                } else {
                                    view.showEmpty()
                                    view.setLoadMoreEnd()
                                }
                            }
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        // Silent refreshes leave the footer alone, as on the success path.
                        if (refresh && !silent) {
                            view.updateFooter(3)
                        }
                        if (hasData) {
                            view.showEmpty()
                        } else {
                            view.showError()
                        }
                        view.hideRefreshing()
                    }
                })
        // Hands the subscription to the base presenter while the field keeps it for cancelRequest.
        addSubscription(subscription)


    }

    /**
     * Takes optional stocks for all markets and keeps only market and symbol; the size check after
     * each add caps the array at 10, so 25 stocks send the first 10 and fewer send all.
     */
    private fun buildOptionalStocks(): Array<OptionalNewsStockBean> {
        val marketCode = OptionalStockManager.toMarketCode(OptionalStockManager.MarketType.ALL.code)
        val stocks = OptionalStockManager.getStocks(marketCode, OptionalStockManager.getOptionalStocks())
        val optionalStokcs: MutableList<OptionalNewsStockBean> = arrayListOf();
        for (i in 0 until stocks.size) {
            var bean: OptionalNewsStockBean = OptionalNewsStockBean();
            bean.market = stocks[i].market
            bean.symbol = stocks[i].symbol
            optionalStokcs.add(bean);
            if (optionalStokcs.size == 10) break
        }
        return optionalStokcs.toTypedArray();
    }

    /**
     * Drops the request still running, if any.
     */
    private fun cancelRequest() {
        subscription?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
    }
}
