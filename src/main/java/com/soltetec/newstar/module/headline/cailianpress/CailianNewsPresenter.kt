/*
 * Drives the headline list. Its three public entry points set the shared lastTimestamp and
 * isRefreshing fields and then call loadNews. When the reply arrives, loadNews's subscriber reads
 * those fields to choose between refresh and load-more callbacks on the view. A timestamp of 0
 * marks a first page, which splits off up to five top stories. Any later page is appended, and the
 * sortTimestamp of its last item becomes the cursor for the next loadMore.
 */
package com.soltetec.newstar.module.headline.cailianpress

import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.SubjectArticleEntity

class CailianNewsPresenter constructor(model: CailianNewsContract.Model, view: CailianNewsContract.View2) :
        DisposablePresenter<CailianNewsContract.Model, CailianNewsContract.View2>(model, view) {

    /**
     * Cursor for loadMore: reset to 0 by both latest-loading methods and updated only by a
     * successful reply that has articles.
     */
    private var lastTimestamp = 0L
    /**
     * Set only by reloadLatest; it is read inside the callbacks when the reply arrives, not when
     * the request is made.
     */
    private var isRefreshing: Boolean = false

    private fun loadNews(subjectCode: String, timestamp: Long) {
        addDisposable(model.fetchArticle(subjectCode, timestamp)
            .subscribeWith(object : HttpErrorSubscriber<Result<SubjectArticleEntity>>() {
                override fun onNext(result: Result<SubjectArticleEntity>) {
                    if (result.isNewSuccess) {
                        if (isRefreshing) {
                            view.onRequestError(true, result.data?.count.intOrZero())
                        } else {
                            view.finishLoadMore()
                        }
                        val data = result.data?.newsList
                        if (data.isNullOrEmpty()) {
                            // showLoading gets true only for an empty first page that is not a
                            // refresh; a later empty page ends paging instead.
                            view.showLoading(!isRefreshing && timestamp == 0L)
                            if (timestamp != 0L) {
                                // 没有更多数据了
                                view.onNoMoreData()
                            }
                        } else {
                            if (timestamp == 0L) {
                                // 头条Top5
                                val topNews = data
                                    .filter { news -> news.topStatus == 1 && !news.appImageUrlList.isNullOrEmpty() }
                                    .take(5)
                                view.setLatestNews(data.first())
                                view.renderTopNews(topNews.toMutableList())
                                // Subtracting topNews keeps the chosen top stories from appearing
                                // twice.
                                view.renderNewsList(timestamp == 0L, (data - topNews).toMutableList())
                            } else {
                                view.renderNewsList(timestamp == 0L, data.toMutableList())
                                // A page shorter than the 20 the model requests means there is
                                // nothing further to load.
                                if (data.size < 20) {
                                    // 没有更多数据了
                                    view.onNoMoreData()
                                }
                            }
                            // If longOrZero gives 0 for a missing value, the next loadMore is sent
                            // as a first-page request.
                            lastTimestamp = data.lastOrNull()?.sortTimestamp.longOrZero()
                        }
                    } else {
                        if (isRefreshing) {
                            view.onRequestError(false)
                        } else {
                            view.finishLoadMore()
                        }
                        view.showErrorView(!isRefreshing && timestamp == 0L)
                    }
                }

                // Failures take the same view path as an unsuccessful result, after the base
                // subscriber has handled the error.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (isRefreshing) {
                        view.onRequestError(false)
                    } else {
                        view.finishLoadMore()
                    }
                    view.showErrorView(!isRefreshing && timestamp == 0L)
                }
            })
        )
    }

    fun loadLatest(subjectCode: String) {
        lastTimestamp = 0L
        isRefreshing = false
        loadNews(subjectCode, 0L)
    }

    fun reloadLatest(subjectCode: String) {
        lastTimestamp = 0L
        isRefreshing = true
        loadNews(subjectCode, 0L)
    }

    /**
     * Reuses lastTimestamp, so it only pages once a first page has succeeded; before that it sends
     * 0 and is handled as a first-page load.
     */
    fun loadMore(subjectCode: String) {
        isRefreshing = false
        loadNews(subjectCode, lastTimestamp)
    }
}
