/*
 * Loads stock news for one code in pages and pushes the results into BaseHeadlineFragment. The
 * paging cursor lastTime holds the last row's sortTimestamp: fetchNews resets it from the first
 * page and loadMore advances it. A first-page request cancels any pending request of either kind,
 * so an old load-more cannot append to a new list.
 */
package com.soltetec.newstar.module.headline.ushk

import com.nortevio.appframework.LifecyclePresenter
import com.nortevio.mvp.framework.view.MvpView
import com.soltetec.newstar.module.news.NewsProvider
import com.sina.ggt.httpprovider.data.StockNews
import rx.Subscriber
import rx.Subscription

/**
 * Description: 港美股资讯列表的 Presenter。fetchNews 取第一页，loadMore 从上一页最后一条的时间往后取。
 */
class HeadlinePresenter(model: NewsProvider, private val fragment: BaseHeadlineFragment) :
    LifecyclePresenter<NewsProvider, MvpView>(model, null) {

    /**
     * Set before fetching; a null code becomes an empty string.
     */
    private var code: String = ""
    /**
     * 0 means there is no cursor yet or the first page was empty; loadMore stops there.
     */
    private var lastTime = 0L
    private var newsSubscription: Subscription? = null
    private var moreSubscription: Subscription? = null

    fun setCode(code: String?) {
        this.code = code ?: ""
    }

    /**
     * A refresh keeps the current rows on screen; a first load shows the progress view.
     */
    fun fetchNews(refresh: Boolean) {
        if (!refresh) {
            fragment.showLoadingView()
        }
        newsSubscription?.unsubscribe()
        moreSubscription?.unsubscribe()
        newsSubscription = model.fetchNews(code, 0L).subscribe(object : Subscriber<List<StockNews>>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                fragment.finishRefresh()
                fragment.showError()
            }

            override fun onNext(list: List<StockNews>?) {
                fragment.finishRefresh()
                if (list.isNullOrEmpty()) {
                    lastTime = 0L
                    fragment.showEmpty()
                    return
                }
                // For example, rows ending with sortTimestamp 100 leave lastTime at 100 for the
                // next page.
                lastTime = list.last().sortTimestamp
                fragment.showContentView()
                fragment.setNews(list)
                fragment.hideNoMore()
            }
        })
        addSubscription(newsSubscription)
    }

    /**
     * An empty page shows the no-more footer and keeps the cursor.
     */
    fun loadMore() {
        // With no cursor, the footer animation is hidden and nothing is requested.
        if (lastTime == 0L) {
            fragment.hideLoadingAnim()
            return
        }
        fragment.showLoadingAnim()
        moreSubscription?.unsubscribe()
        moreSubscription = model.fetchNews(code, lastTime).subscribe(object : Subscriber<List<StockNews>>() {
            override fun onCompleted() {}

            // On error the cursor is kept, so the next loadMore retries the same page.
            override fun onError(e: Throwable) {
                fragment.hideLoadingAnim()
            }

            override fun onNext(list: List<StockNews>?) {
                fragment.hideLoadingAnim()
                if (list.isNullOrEmpty()) {
                    fragment.showNoMore()
                    return
                }
                lastTime = list.last().sortTimestamp
                fragment.appendNews(list)
                fragment.refreshAdapter()
            }
        })
        addSubscription(moreSubscription)
    }
}
