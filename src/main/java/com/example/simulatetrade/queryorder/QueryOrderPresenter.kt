/*
 * Loads deal, delegate or reset-record pages from the model and drives the list view's refresh,
 * load-more, empty and error states. All three loaders share one page counter. updatePage sets it
 * before each request, the fetch is observed on the supplied scheduler, and a private handleOrders
 * in each subscriber tells the view what to show. On failure refreshState ends the pending
 * indicator, reports the error and steps the counter back. A refresh resets the counter to 1 and
 * each load-more raises it by one.
 */
package com.example.simulatetrade.queryorder

import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.base.scheduler.SchedulerProvider
import com.sina.ggt.httpprovider.data.simulatetrade.DealOrder
import com.sina.ggt.httpprovider.data.simulatetrade.DelegateOrder
import com.sina.ggt.httpprovider.data.simulatetrade.ResetRecord

class QueryOrderPresenter(private val scheduler: SchedulerProvider,
                          model: QueryOrderContract.QueryOrderModel,
                          view: QueryOrderContract.QueryOrderView)
    : DisposablePresenter<QueryOrderContract.QueryOrderModel, QueryOrderContract.QueryOrderView>(model, view) {

    companion object {
        /**
         * A page with at least PAGE_SIZE items keeps load-more enabled: 20 items enable it, 19
         * disable it.
         */
        private const val PAGE_SIZE = 20
    }

    /**
     * Hands this presenter to the view at construction, which is why QueryDetailActivity does not
     * keep the instance.
     */
    init {
        view.setPresenter(this)
    }

    /**
     * Shared by all three loaders and changed only by updatePage and refreshState.
     */
    private var page: Int = 1


    fun loadDealOrders(refresh: Boolean, beginTime: Long, endTime: Long, activityId: String) {
        // The counter is advanced before the request, so after a refresh on page 1 the next
        // load-more sends pageNo 2.
        updatePage(refresh)

        addDisposable(model.fetchDealOrders(page, PAGE_SIZE, beginTime, endTime, activityId)
                .observeOn(scheduler.getScheduler())
                .subscribeWith(object : HttpErrorSubscriber<List<DealOrder>>() {
                    override fun onNext(t: List<DealOrder>) {
                        handleOrders(t)
                    }

                    override fun onError(e: Throwable) {
                        // super.onError runs the base subscriber's own error handling before
                        // refreshState updates the view.
                        super.onError(e)
                        refreshState(refresh)
                    }

                    private fun handleOrders(orders: List<DealOrder>) {
                        // Example: a refresh returning 0 items disables load-more, ends the
                        // refresh and shows the empty state.
                        view.setLoadMoreEnabled(orders.size >= PAGE_SIZE)

                        // refresh here is the argument captured for this request, so each response
                        // is handled by the mode it was sent with.
                        if (refresh) {
                            view.stopRefresh()
                            if (orders.isEmpty()) {
                                view.showEmpty()
                            } else {
                                view.showOrders(refresh, orders)
                            }
                        } else {
                            view.startLoadMore()
                            // An empty load-more page shows the no-more-data state rather than the
                            // empty state, since earlier pages are already on screen.
                            if (orders.isNotEmpty()) {
                                view.showOrders(refresh, orders)
                            } else {
                                view.showNoMoreData()
                            }
                        }
                    }

                }))
    }

    /**
     * Same flow as loadDealOrders, for delegate orders.
     */
    fun loadDelegateOrders(refresh: Boolean, beginTime: Long, endTime: Long, activityId: String) {
        updatePage(refresh)

        addDisposable(model.fetchDelegateOrders(page, PAGE_SIZE, beginTime, endTime,activityId)
                .observeOn(scheduler.getScheduler())
                .subscribeWith(object : HttpErrorSubscriber<List<DelegateOrder>>() {
                    override fun onNext(t: List<DelegateOrder>) {
                        handleOrders(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        refreshState(refresh)
                    }

                    private fun handleOrders(orders: List<DelegateOrder>) {
                        view.setLoadMoreEnabled(orders.size >= PAGE_SIZE)

                        if (refresh) {
                            view.stopRefresh()
                            if (orders.isEmpty()) {
                                view.showEmpty()
                            } else {
                                view.showOrders(refresh, orders)
                            }
                        } else {
                            view.startLoadMore()
                            if (orders.isNotEmpty()) {
                                view.showOrders(refresh, orders)
                            } else {
                                view.showNoMoreData()
                            }
                        }
                    }

                }))
    }

    /**
     * Same flow for reset records, which carry no time range.
     */
    fun loadResetRecords(refresh: Boolean,  activityId: String) {
        updatePage(refresh)

        addDisposable(model.fetchResetRecords(page, PAGE_SIZE, activityId)
                .observeOn(scheduler.getScheduler())
                .subscribeWith(object : HttpErrorSubscriber<List<ResetRecord>>() {
                    override fun onNext(t: List<ResetRecord>) {
                        handleOrders(t)
                    }

                    // As in the other lists, refreshState closes the indicator, shows the error
                    // and rolls back the page.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        refreshState(refresh)
                    }

                    private fun handleOrders(orders: List<ResetRecord>) {
                        view.setLoadMoreEnabled(orders.size >= PAGE_SIZE)

                        if (refresh) {
                            view.stopRefresh()
                            if (orders.isEmpty()) {
                                view.showEmpty()
                            } else {
                                view.showOrders(refresh, orders)
                            }
                        } else {
                            view.startLoadMore()
                            if (orders.isNotEmpty()) {
                                view.showOrders(refresh, orders)
                            } else {
                                view.showNoMoreData()
                            }
                        }
                    }

                }))
    }

    /**
     * Trace: a load-more that moved page from 2 to 3 and failed sets it back to 2, so the retry
     * asks for 3 again; a failed refresh leaves page at 0, so the next load-more asks for 1.
     */
    private fun refreshState(refresh: Boolean) {
        if (refresh) {
            view.stopRefresh()
        } else {
            view.startLoadMore()
        }
        view.showLoadError()
        page-- //回溯
    }

    /**
     * refresh true restarts at 1 whatever the current value is.
     */
    private fun updatePage(refresh: Boolean) {
        if (refresh) {
            page = 1
        } else {
            page++
        }
    }

}
