/*
 * Loads subject search results for a keyword one page at a time and passes them to the view.
 * searchSubject resets the page counter to 1 and then fetches, while loadMore fetches with
 * whatever the counter holds, so a new search must come before loadMore. The counter moves forward
 * only after a non-empty page arrives, so an empty or failed page is asked for again on the next
 * loadMore. Each request is registered through addDisposable.
 */
package com.soltetec.newstar.module.headline.concern.seachsubject

import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import java.util.concurrent.atomic.AtomicInteger

class SubjectSearchPresenter(model: SubjectSearchContract.DataSource, view: SubjectSearchContract.View) : NBPresenter<SubjectSearchContract.DataSource, SubjectSearchContract.View>(model, view) {

    /**
     * The next page to request, starting at 1; the view gets true as its first-page flag only
     * while this is still 1.
     */
    private var pageNumber = AtomicInteger(1)

    fun searchSubject(keyword: String) {
        pageNumber.set(1)
        loadSearchResult(keyword)

    }

    fun loadMore(keyword: String) {
        loadSearchResult(keyword)
    }

    private fun loadSearchResult(keyword: String) {
        // The page number is read when the request is built, so a loadMore issued before the last
        // reply arrives asks for the same page again.
        addDisposable(model.searchSubjects(keyword, pageNumber.get()).subscribeWith(object : HttpErrorSubscriber<Result<ArrayList<RecommendAuthor>>>() {
            override fun onNext(result: Result<ArrayList<RecommendAuthor>>) {
                if (result.isNewSuccess) {
                    mvpView.showLoadMoreComplete()
                    if (result.data.isNullOrEmpty()) {
                        mvpView.showEmptyState(pageNumber.get() == 1)
                    } else {
                        mvpView.showSearchResult(pageNumber.get() == 1, result.data)
                        // This runs after showSearchResult, so the first-page flag describes the
                        // page just shown: page 1 goes out with true, and then the counter becomes
                        // 2.
                        pageNumber.incrementAndGet()
                    }
                    // fewer than a full page means there is nothing more to load
                    if ((result.data?.size).intOrZero() < 20) {
                        mvpView.showLoadMoreEnd()
                    }
                } else {
                    mvpView.showLoading()
                }
            }

            // The base subscriber handles the error first; the counter stays as it is, so a retry
            // asks for the same page.
            override fun onError(e: Throwable) {
                super.onError(e)
                mvpView.showLoading()
                mvpView.showLoadMoreComplete()
            }


        }))
    }
}
