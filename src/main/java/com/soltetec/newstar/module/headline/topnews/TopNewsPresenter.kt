/*
 * Drives the headline screen: banner and column loads report straight to the view, and the news
 * list is paged through the shared model. Three fields track the list: pageNo counts successful
 * pages, lastSortTimestamp is the paging cursor, and isRefreshing tells the refreshFromCache path
 * apart. refresh and refreshFromCache reset the cursor and page before requesting; loadMore reuses
 * them. Each response both advances that state and picks which view callbacks finish the refresh
 * or load-more spinner.
 */
package com.soltetec.newstar.module.headline.topnews

import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.TopNewsBannerEntity
import com.sina.ggt.httpprovider.data.news.TopNewsColumnEntity
import com.sina.ggt.httpprovider.data.news.TopNewsListEntity
import java.util.concurrent.atomic.AtomicInteger

/**
 * @Description:
 * 仿标题党列表
 */
class TopNewsPresenter(model: TopNewsContract.TopNewsRepository, view: TopNewsContract.TopNewsView) :
    DisposablePresenter<TopNewsContract.TopNewsRepository, TopNewsContract.TopNewsView>(model, view) {

    /**
     * Starts at 1, sent as adPageNo, and grows by one after each successful list response.
     */
    private var pageNo = AtomicInteger(1)
    /**
     * Sort timestamp of the last item shown; 0 means the next request is a first page.
     */
    private var lastSortTimestamp = 0L
    /**
     * True only on the refreshFromCache path, which closes with finishRefresh instead of
     * onLoadMoreComplete.
     */
    private var isRefreshing = false

    companion object {
        const val DATA_LIMIT = 20 //资讯每次请求数
    }

    fun loadNews(){
        addDisposable(model.fetchBanners()
            .subscribeWith(object : HttpErrorSubscriber<Result<ArrayList<TopNewsBannerEntity>>>() {
                override fun onNext(t: Result<ArrayList<TopNewsBannerEntity>>) {
                    handleBannerResult(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.onBannersLoaded(null)
                }

                fun handleBannerResult(result: Result<ArrayList<TopNewsBannerEntity>>) {
                    if (result.isNewSuccess) {
                        // At most the first five banners reach the view; a null data list is
                        // passed on as null.
                        view.onBannersLoaded(result.data?.take(5))
                    } else {
                        view.onBannersLoaded(null)
                    }
                }
            }))
    }

    fun loadColumns(){
        addDisposable(model.fetchColumn()
            .subscribeWith(object : HttpErrorSubscriber<Result<TopNewsColumnEntity>>() {
                override fun onNext(t: Result<TopNewsColumnEntity>) {
                    handleColumnResult(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On any failure the view gets null, the same as for an unsuccessful result.
                    view.onColumnLoaded(null)
                }

                fun handleColumnResult(result: Result<TopNewsColumnEntity>) {
                    if (result.isNewSuccess) {
                        view.onColumnLoaded(result.data)
                    } else {
                        view.onColumnLoaded(null)
                    }
                }
            }))
    }

    /**
     * A plain refresh still ends through onLoadMoreComplete, because isRefreshing is false.
     */
    fun refresh() {
        lastSortTimestamp = 0
        isRefreshing = false
        pageNo.set(1)
        requestHeadlines()
    }

    fun refreshFromCache() {
        lastSortTimestamp = 0
        isRefreshing = true
        pageNo.set(1)
        requestHeadlines()
    }

    /**
     * Keeps the current cursor and page number, so the request continues after the last item
     * shown.
     */
    fun loadMore() {
        isRefreshing = false
        requestHeadlines()
    }

    private fun requestHeadlines() {
        // Fixed when the request is sent: true only for refresh(), false for refreshFromCache()
        // and loadMore(). The checks on lastSortTimestamp and isRefreshing inside the callbacks
        // read the fields when the response arrives.
        val isFirstPage = (lastSortTimestamp == 0L && !isRefreshing)
        addDisposable(model.fetchNewsList(pageNo.get(), "jrzg_yaowen", lastSortTimestamp)
            .subscribeWith(object : HttpErrorSubscriber<Result<TopNewsListEntity>>() {
                override fun onNext(t: Result<TopNewsListEntity>) {
                    handleNewsResult(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showError(isFirstPage)

                    if (isRefreshing) {
                        view.finishRefresh(false)
                    } else {
                        view.onLoadMoreComplete()
                    }
                }

                fun handleNewsResult(result: Result<TopNewsListEntity>) {
                    if (result.isNewSuccess) {
                        // The page counter advances on any successful result, even one with an
                        // empty list.
                        pageNo.incrementAndGet()

                        // Only a first-page refreshFromCache reports the server's count to
                        // finishRefresh; every other success closes load-more.
                        if (lastSortTimestamp == 0L && isRefreshing) {
                            val listSize = result.data.count.intOrZero()
                            view.finishRefresh(true, listSize)
                        } else {
                            view.onLoadMoreComplete()
                        }

                        // A page shorter than DATA_LIMIT ends paging. Example: 12 items, or a null
                        // list counted as 0, is below 20, so onLoadMoreEnd fires.
                        if (result.data.newsList?.size.intOrZero() < DATA_LIMIT) {
                            view.onLoadMoreEnd()
                        }

                        if (result.data.newsList.isNullOrEmpty()) {
                            view.showRefreshing(isFirstPage)
                        } else {
                            // The flag is true while the cursor is still 0, which is the first
                            // page.
                            view.onNewsLoaded(
                                lastSortTimestamp == 0L,
                                result.data.newsList!!
                            )
                        }

                        // The cursor moves only after the view calls above, so the flag passed to
                        // onNewsLoaded reflects the request just answered.
                        val newsList = result.data.newsList
                        if (!newsList.isNullOrEmpty()) {
                            lastSortTimestamp =
                                newsList[newsList.size - 1].sortTimestamp.longOrZero()
                        }
                    } else {
                        // An unsuccessful result is reported exactly like a transport error.
                        view.showError(isFirstPage)
                        if (isRefreshing) {
                            view.finishRefresh(false)
                        } else {
                            view.onLoadMoreComplete()
                        }
                    }
                }
            }))
    }
}
