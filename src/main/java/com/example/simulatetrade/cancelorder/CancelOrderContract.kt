/*
 * Declares the view callbacks and model calls through which the cancel-order presenter talks to
 * its fragment and its network layer.
 */
package com.example.simulatetrade.cancelorder

import android.app.Activity
import com.nortevio.mvp.framework.model.IModel
import com.nortevio.mvp.framework.view.IView
import com.sina.ggt.httpprovider.data.simulatetrade.DelegateOrder
import io.reactivex.Observable

interface CancelOrderContract {

    interface CancelOrderView : IView {

        fun showLoadFailure()

        fun showEmpty()

        fun showOrders(orders: List<DelegateOrder>)

        fun finishRefresh()

        fun onCancelSuccess()

        fun onCancelFailure()
    }

    interface CancelOrderModel : IModel {

        fun fetchOrders(activity: Activity, activityId: String): Observable<List<DelegateOrder>>

        /**
         * The Observable is untyped here, and the presenter only acts when it emits a Boolean.
         */
        fun cancelOrder(id: String, activity: Activity, activityId: String): Observable<*>
    }
}
