/*
 * Presenter that requests pages of column news from the model and drives the view from each
 * result. The private sortTimestamp cursor is the shared state: 0 marks a first-page request, and
 * refreshNews resets it. Each successful non-empty page advances the cursor to the last item's
 * timestamp, so the next loadMoreNews continues from there. Every subscription is registered with
 * addDisposable so the base presenter can dispose of it.
 */
package com.soltetec.newstar.module.headline.concern.fragment

import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.SubjectNews

/**
 * 专栏Presenter
 */
class SubjectColumnPresenter(model: SubjectColumnContract.SubjectColumnModel, view: SubjectColumnContract.SubjectColumnView) :
    DisposablePresenter<SubjectColumnContract.SubjectColumnModel, SubjectColumnContract.SubjectColumnView>(model, view) {

    /** 用于新闻列表的翻页 */
    private var sortTimestamp = 0L

    companion object {
        /**
         * Matches the pageSize the repository asks for; a page shorter than this ends load-more.
         */
        const val NEWS_PAGE_SIZE = 20
    }

    fun refreshNews(showLogin: Boolean, columnType: Int, pageNo: Int?) {
        sortTimestamp = 0L
        requestNews(showLogin, columnType, pageNo)
    }

    fun loadMoreNews(columnType: Int, pageNo: Int?) {
        requestNews(false, columnType, pageNo)
    }

    private fun requestNews(showLogin: Boolean, columnType: Int, pageNo: Int?) {
        val disposable = model.getConcernNewsList(sortTimestamp, columnType, pageNo).subscribeWith(object : HttpErrorSubscriber<Result<ArrayList<SubjectNews>>>() {
            override fun onNext(result: Result<ArrayList<SubjectNews>>) {
                if (result.isNewSuccess()) {
                    // Whether this is a first page is judged from the cursor before it is advanced
                    // below, so a refresh never calls finishLoadMore.
                    if (sortTimestamp != 0L) {
                        view.finishLoadMore()
                    }
                    if (sortTimestamp == 0L && showLogin) {
                        // 1: request succeeded
                        view.showLoginPrompt(1)
                    }
                    val newsList = result.data
                    if (newsList.isNullOrEmpty()) {
                        view.showEmptyView(sortTimestamp == 0L)
                    } else {
                        view.showNews(sortTimestamp == 0L, newsList)
                        // For example, a page whose last item has sortTimestamp 5000 makes the
                        // next request send 5000. A null timestamp resets the cursor to 0, so that
                        // next request is treated as a first page.
                        sortTimestamp = newsList.lastOrNull()?.sortTimestamp.longOrZero()
                    }
                    // Empty or null data counts as size 0, so it also ends load-more; a full page
                    // of 20 leaves load-more open.
                    if (result.data?.size.intOrZero() < NEWS_PAGE_SIZE) {
                        view.showLoadMoreEnd()
                    }
                }
                else{
                    view.showLoadMoreError(sortTimestamp == 0L)
                    if (sortTimestamp != 0L) {
                        view.finishLoadMore()
                    }
                }
            }

            override fun onError(e: Throwable) {
                // The base subscriber handles the error first; the cursor is unchanged here, so a
                // retry repeats the same page.
                super.onError(e)
                if (sortTimestamp != 0L) {
                    view.finishLoadMore()
                }
                if (sortTimestamp == 0L && showLogin) {
                    // 3: request failed
                    view.showLoginPrompt(3)
                }
                view.showLoadMoreError(sortTimestamp == 0L)
            }
        })
        addDisposable(disposable)
    }

}
