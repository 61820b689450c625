/*
 * Drives the paged hot-topic list. pageNo holds the next page to ask for, and loadData requests it
 * (or page 1 on refresh). pageNo advances only after a success, and each reply tells the view
 * whether more pages remain.
 */
package com.soltetec.newstar.module.quote.hottopic.presenter

import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.sina.ggt.domain.config.ServerType
import com.sina.ggt.httpprovider.RetrofitFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicListInfo
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.quote.hottopic.HotTopicApi
import com.soltetec.newstar.module.quote.hottopic.view.HotTopicListView
import com.soltetec.newstar.provider.framework.ResultSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Pages through the hot-topic list; each loadData asks for the next page, refresh starts over.
 */
class HotTopicListPresenter(view: HotTopicListView) : BasePresenter<BaseModel, HotTopicListView>(BaseModel(), view) {

    private var pageNo = 1
    private var loading: Subscription? = null

    fun refresh() {
        pageNo = 1
        loadData(true)
    }

    fun loadData(isRefresh: Boolean) {
        // The requested page is fixed here, so the callback knows which page it got even if pageNo
        // changes meanwhile.
        val page = if (isRefresh) 1 else pageNo
        // Only a first load that is not a pull refresh shows the full progress view.
        if (page == 1 && !isRefresh) view.showProgress()
        // Cancels a request still running, so a refresh drops a pending load-more instead of
        // appending its stale page.
        loading?.unsubscribe()
        loading = RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).create(HotTopicApi::class.java)
            .getTopicList(page, HotTopicApi.PAGE_SIZE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<HotTopicListInfo>>>() {
                override fun onNext(result: Result<List<HotTopicListInfo>>?) {
                    val list = result?.data ?: emptyList()
                    view.finishRefresh()
                    if (page == 1) {
                        if (list.isEmpty()) view.showEmpty() else view.showContent()
                        view.setData(list)
                    } else {
                        view.appendData(list)
                    }
                    pageNo = page + 1
                    // With a size of 20, pages of 20 and then 7 items set pageNo to 2 and then 3,
                    // and paging ends after the second.
                    view.finishLoadMore(list.size < HotTopicApi.PAGE_SIZE)
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    view.finishRefresh()
                    // pageNo stays as it is, so the next loadData retries the same page.
                    if (page == 1) view.showError() else view.finishLoadMore(false)
                }
            })
        addSubscription(loading)
    }
}
