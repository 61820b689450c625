/*
 * Drives paging of the follow list and push-setting updates, turning each model response into view
 * calls. A shared pageIndex counter is set to 1 by refresh or reload and advances only after a
 * non-empty successful page. That counter decides both which page loadMore asks for and whether a
 * response ends a refresh or a load-more. Each subscription is handed to addDisposable.
 */
package com.soltetec.newstar.module.me.myFocus.fragment

import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.sina.ggt.httpprovider.data.MyFollowEntity
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import java.util.concurrent.atomic.AtomicInteger

class MyFollowPresenter(model: MyFollowModel, view: MyFollowContract.View2) : DisposablePresenter<MyFollowModel, MyFollowContract.View2>(model, view) {

    /**
     * Next page to request. While it is 1, the next response is handled as a refresh.
     */
    private val pageIndex = AtomicInteger(1)

    fun refresh(refType: Int) {
        pageIndex.set(1)
        requestFocusList(pageIndex.get(), refType)
    }

    /**
     * The page argument is only sent to the server. The handlers below re-read pageIndex when the
     * response arrives to choose between the refresh and load-more paths.
     */
    private fun requestFocusList(page:Int, refType:Int){
        addDisposable(model.requestFocusList(page, refType)
                .subscribeWith (object : HttpErrorSubscriber<Any>() {
                    // The subscriber is typed Any, so the result is cast back to the model's
                    // result type.
                    override fun onNext(result: Any) {
                        @Suppress("UNCHECKED_CAST")
                        handleResult(result as Result<ArrayList<MyFollowEntity>>)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // pageIndex still holds the page that failed, since it advances only on
                        // success, so a failed load-more reaches the load-more finisher.
                        if (pageIndex.get() == 1) {
                            view.onRefreshFinished()
                        } else {
                            view.onLoadMoreFinished()
                        }
                        view.onRequestFinished()
                    }

                    private fun handleResult(result: Result<ArrayList<MyFollowEntity>>) {
                        if (result.isNewSuccess) {
                            val data = result.data
                            if (pageIndex.get() == 1) {
                                view.onRefreshFinished()
                            } else {
                                view.onLoadMoreFinished()
                            }

                            // An empty page leaves pageIndex unchanged, so a later loadMore asks
                            // for the same page again; only an empty first page is an empty list.
                            if (data == null || data.isEmpty()) {
                                if (pageIndex.get() == 1) view.showEmpty() else view.onNoMoreData()
                            } else {
                                view.showFollowList(pageIndex.get() == 1, data)
                                // Fewer than 20 items, the model's page size, marks the last page.
                                // For example, with 7 items the list is shown, no-more-data is
                                // signalled, and pageIndex still advances.
                                if (data.size.intOrZero() < 20) {
                                    view.onNoMoreData()
                                }
                                // Advanced only after the view calls, so the first page is still
                                // reported as a refresh.
                                pageIndex.incrementAndGet()
                            }
                        } else {
                            // A refused page ends the refresh or load-more as a failure, as onError does.
                            if (pageIndex.get() == 1) {
                                view.onRefreshFinished()
                            } else {
                                view.onLoadMoreFinished()
                            }
                            view.onRequestFinished()
                        }
                    }
                }))
    }

    fun reload(refType: Int) {
        pageIndex.set(1)
        requestFocusList(pageIndex.get(), refType)
    }

    /**
     * Asks for pageIndex as it stands, which after a successful page is already the next one.
     * Called before any refresh, it requests page 1.
     */
    fun loadMore(refType: Int) {
        requestFocusList(pageIndex.get(), refType)
    }

    /**
     * key and code go to the model as id and refType. position is only passed back to the view to
     * identify the row.
     */
    fun updatePushStatus(key: String, code: String, pushStatus: Int, position: Int) {
        addDisposable(model.updatePushStatus(key, code, pushStatus)
            .subscribeWith(object : HttpErrorSubscriber<Any>() {
                override fun onNext(result: Any) {
                    @Suppress("UNCHECKED_CAST")
                    handleResult(result as Result<RecommendAuthor>)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                private fun handleResult(result: Result<RecommendAuthor>) {
                    // Only a success reaches the view, carrying the server's isPushMessage rather
                    // than the requested pushStatus. A refused result makes no view call.
                    if (result.isNewSuccess) {
                        view.showPushStatus(result.data.isPushMessage, key, position)
                    }
                }
            }))
    }


}
