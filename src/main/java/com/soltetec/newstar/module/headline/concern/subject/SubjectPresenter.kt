/*
 * Drives paged loading of subject columns. Each loadSubjects call sets the shared pageNo counter,
 * asks the model for PAGE_SIZE items, observes on the given scheduler and registers the
 * subscription through addDisposable. Success shows items, the empty state or the no-more state,
 * depending on whether the request was for the first page. Failed requests and non-success results
 * both go through updatePageState, which ends the loading state and rolls the counter back.
 */
package com.soltetec.newstar.module.headline.concern.subject

import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.base.scheduler.SchedulerProvider
import com.soltetec.newstar.module.headline.share.ListPageView
import com.sina.ggt.httpprovider.data.ColumnInfo
import com.sina.ggt.httpprovider.data.Result

/**
 * Description: 订阅专题Presenter
 */
class SubjectPresenter(
        private val scheduler: SchedulerProvider,
        model: SubjectContract.SubjectModel,
        view: SubjectContract.SubjectView?
) : DisposablePresenter<SubjectContract.SubjectModel, SubjectContract.SubjectView>(model, view) {

    /**
     * The last requested page, starting at 1 and shared by every request from this presenter.
     */
    private var pageNo = 1

    fun loadSubjects(firstPage: Boolean, subjectCode: String) {
        // A refresh resets the counter to 1, while a load-more advances it before the request, so
        // a counter at 2 makes the request ask for page 3.
        pageNo = if (firstPage) 1 else pageNo + 1

        addDisposable(model.fetchSubjects(subjectCode, pageNo, PAGE_SIZE)
                .observeOn(scheduler.getScheduler())
                .subscribeWith(object : HttpErrorSubscriber<Result<MutableList<ColumnInfo>>>() {
                    override fun onNext(t: Result<MutableList<ColumnInfo>>) {
                        if (t.isNewSuccess) {
                            // A result that arrives once disposed is dropped before any view call.
                            if (isDisposed) {
                                return
                            }
                            val data = t.data

                            // A full page means more may follow: 10 items set hasMore to true,
                            // while 7 items or a null list (read as 0) set it to false.
                            view?.setHasMore(data?.size.intOrZero() >= PAGE_SIZE)
                            if (firstPage) {
                                view?.finishRefresh()
                                if (t.data != null && t.data.isNotEmpty()) {
                                    view?.showSubjects(true, t.data ?: arrayListOf())
                                } else {
                                    view?.showEmpty()
                                }
                            } else {
                                view?.finishLoadMore()
                                // An empty later page is not an error; it only marks the end of
                                // the list.
                                if (data.isNullOrEmpty()) {
                                    view?.showNoMoreData()
                                } else {
                                    view?.showSubjects(false, data)
                                }
                            }
                        } else {
                            // A non-success result is handled like a request error: the page state
                            // ends and the counter steps back so the failed page is asked for again.
                            pageNo = updatePageState(firstPage, pageNo, view)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The counter is rolled back after the base subscriber has handled the
                        // error.
                        pageNo = updatePageState(firstPage, pageNo, view)
                    }

                    override fun onComplete() {
                        view?.hideProgress()
                    }
                }))
    }

    /**
     * Ends the refresh or load-more state after a failed request and returns the page to continue from.
     */
    fun updatePageState(firstPage: Boolean, pageNo: Int, view: ListPageView?): Int {
        if (firstPage) {
            view?.finishRefresh()
        } else {
            view?.finishLoadMore()
        }
        view?.showError()
        // A failed later page steps back one, so the next load-more requests the same page again.
        return if (firstPage) 1 else pageNo - 1
    }

    companion object {

        private const val PAGE_SIZE = 10
    }

}
