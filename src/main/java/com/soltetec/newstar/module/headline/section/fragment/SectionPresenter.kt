/*
 * Pages a column's news list. First load and refresh both ask for the newest page, and load more
 * passes the last item's sortTimestamp. A single handler turns each response or error into view
 * calls. The refreshing flag and lastTimestamp are set when a request starts and read when it
 * answers, so requests that overlap share them. On the first page, pinned items of column type 1
 * are split out for a separate area, up to five of them.
 */
package com.soltetec.newstar.module.headline.section.fragment

import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.SubjectArticleEntity
import com.sina.ggt.httpprovider.data.news.SubjectNews

/**
 *
 *@desc 1. firstLoad, refresh 加载最新数据，每次从服务端取20条;
 *2. loadMore 加载更多，传入最后一条的排序时间戳
 */
class SectionPresenter(model: SectionContract.SectionModel, view: SectionContract.SectionView) : DisposablePresenter<SectionContract.SectionModel, SectionContract.SectionView>(model, view) {

    /**
     * Chooses whether outcomes are reported through finishRefresh or showError.
     */
    private var refreshing = false
    /**
     * 0 marks the first page. After each successful response it holds the last item's
     * sortTimestamp, or 0 when the list is empty.
     */
    private var lastTimestamp = 0L

    //首次加载
    fun loadFirstPage(columnCode: String?, columnType: Int?) {
        refreshing = false
        lastTimestamp = 0L
        requestNews(columnCode, 0L, columnType)
    }

    //刷新
    fun refresh(columnCode: String?, columnType: Int?) {
        refreshing = true
        lastTimestamp = 0L
        requestNews(columnCode, 0L, columnType)
    }

    //加载更多
    fun loadMore(columnCode: String?, columnType: Int?) {
        // lastTimestamp is not reset here, so paging continues from the previous response.
        refreshing = false
        requestNews(columnCode, lastTimestamp, columnType)
    }

    private fun requestNews(columnCode: String?, sortTimestamp: Long, columnType: Int?) {
        val observer = model.getNewsList(columnCode, sortTimestamp, columnType).subscribeWith(object : HttpErrorSubscriber<Result<SubjectArticleEntity>>() {
            override fun onNext(it: Result<SubjectArticleEntity>) {
                if (it.isNewSuccess() && it.data != null) {
                    // When refreshing, finishRefresh receives whether the page is empty and the
                    // server count, which is 0 if missing.
                    if (refreshing) mvpView.finishRefresh(true, it.data.newsList == null || it.data.newsList!!.isEmpty(), it.data.count.intOrZero()) else mvpView.showError()
                    if (it.data.newsList == null || it.data.newsList!!.isEmpty()) {
                        // On an empty response, load more stays enabled only for a first load that
                        // is not a refresh.
                        mvpView.setLoadMoreEnabled(!refreshing && lastTimestamp == 0L)
                    } else {
                        mvpView.hideEmptyView()//显示列表，隐藏无信息展示
                        val newsList = arrayListOf<SubjectNews>()
                        // lastTimestamp is still the value from before this response, because it
                        // is updated at the end of the handler.
                        if (lastTimestamp == 0L) {//置顶消息只在第一页探讨
                            val tempTopList = arrayListOf<SubjectNews>()
                            // The stable sort puts higher topStatus first and keeps server order
                            // within each status, so pinned items are considered before the rest.
                            it.data.newsList
                                    ?.sortedWith(TopStatusComparator()).let { topNews ->
                                        topNews?.forEach { news ->
                                            //type 1 && status 1 属于置顶
                                            if (columnType == 1 && news.topStatus == 1 && tempTopList.size < 5) {
                                                tempTopList.add(news)
                                            } else {
                                                // Any item not kept as pinned has topStatus cleared
                                                // and goes to the main list. This includes a sixth
                                                // pinned item and pinned items in other column
                                                // types.
                                                news.topStatus = 0
                                                newsList.add(news)
                                            }
                                        }
                                    }
                            // A single pinned item gets no separate area. It is placed at the
                            // front of the main list with its topStatus still 1, and showTopNews
                            // gets an empty list.
                            if (tempTopList.size <= 1) {
                                newsList.addAll(0, tempTopList)
                                tempTopList.clear()
                            }
                            mvpView?.showTopNews(tempTopList)
                            mvpView?.showNewsList(true, newsList)
                        } else {
                            it.data.newsList?.let { news -> newsList.addAll(news) }
                            mvpView?.showNewsList(false, newsList)
                        }
                    }

                    // Fewer than the page size of 20 means the end was reached; a null list counts
                    // as 0.
                    if (it.data.newsList?.size.intOrZero() < 20) {
                        mvpView.showNoMore()
                    }

                    // This uses the last item in server order, not the sorted order. An empty list
                    // resets it to 0, so the next loadMore requests the newest page again.
                    lastTimestamp = it.data.newsList?.lastOrNull()?.sortTimestamp.longOrZero()
                } else {
                    // Refresh is enabled only when a first load, not a refresh, fails before any
                    // page has arrived.
                    mvpView.setRefreshEnabled(!refreshing && lastTimestamp == 0L)
                    if (refreshing) mvpView.finishRefresh(false) else mvpView.showError()
                }
            }

            // The base subscriber handles the error first; then the same state and report logic as
            // a failed result is applied.
            override fun onError(e: Throwable) {
                super.onError(e)
                mvpView.setRefreshEnabled(!refreshing && lastTimestamp == 0L)
                if (refreshing) mvpView.finishRefresh(false) else mvpView.showError()
            }
        })
        // Registered so the presenter can dispose of pending requests.
        addDisposable(observer)
    }

}
