/*
 * Declares the contract between QueryOrderPresenter, the list fragments and the network model. The
 * view side receives paging and state callbacks, with orders typed as List<Any> so one interface
 * serves deal, delegate and reset lists. The model side returns one RxJava Observable per page
 * request.
 */
package com.example.simulatetrade.queryorder

import com.nortevio.mvp.framework.model.MvpModel
import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.simulatetrade.DealOrder
import com.sina.ggt.httpprovider.data.simulatetrade.DelegateOrder
import com.sina.ggt.httpprovider.data.simulatetrade.ResetRecord
import io.reactivex.Observable

interface QueryOrderContract {
    interface QueryOrderView : MvpView {
        fun setPresenter(presenter: QueryOrderPresenter)
        fun showOrders(refresh: Boolean, orders: List<Any>)
        fun showEmpty()
        fun stopRefresh()
        fun setLoadMoreEnabled(enabled: Boolean)
        fun startLoadMore()
        fun showLoadError()
        fun showNoMoreData()
    }

    interface QueryOrderModel : MvpModel {
        fun fetchDealOrders(page: Int, pageSize: Int, beginTime: Long, endTime: Long, activityId: String): Observable<List<DealOrder>>
        fun fetchDelegateOrders(page: Int, pageSize: Int, beginTime: Long, endTime: Long, activityId: String): Observable<List<DelegateOrder>>
        /**
         * Reset records are paged by activityId only, with no time range.
         */
        fun fetchResetRecords(page: Int, pageSize: Int, activityId: String): Observable<List<ResetRecord>>
    }
}
