/*
 * Builds request parameters for the delegated-orders list and for the cancel call, and wraps each
 * API call in a deferred Observable composed with resultTransformer. The parameters, including
 * activityId, are fixed when the method is called, while the API request is created only on
 * subscription.
 */
package com.example.simulatetrade.cancelorder

import android.app.Activity
import com.example.simulatetrade.arouter.SimulateRouter
import com.soltetec.newstar.base.rxresult.ResultTransformers
import com.sina.ggt.httpprovider.SimulateTradeApi
import com.sina.ggt.httpprovider.data.simulatetrade.DelegateOrder
import com.sina.ggt.httpprovider.utils.ParamsCreator
import io.reactivex.Observable

class CancelOrderModelImpl(mApi: SimulateTradeApi) : CancelOrderContract.CancelOrderModel {

    private val api = mApi

    override fun fetchOrders(activity: Activity, activityId: String): Observable<List<DelegateOrder>> {
        val paramsCreator = ParamsCreator.Builder()
                .withToken(SimulateRouter.getSimulateUrl())
                .addParam("activityId", activityId)
                .build()
        // Inside defer, createParams and the API call run once per subscription, so resubscribing
        // issues a fresh request with the same captured values.
        return Observable
                .defer {
                    api.fetchDelegatingOrders(paramsCreator.createParams())
                            .compose(ResultTransformers.resultTransformer())
                }
    }

    /**
     * Narrows the interface's Observable<*> to Observable<Boolean>, which is the type the
     * presenter checks for.
     */
    override fun cancelOrder(id: String, activity: Activity, activityId: String): Observable<Boolean> {
        val paramsCreator = ParamsCreator.Builder()
                .addParam("id", id)
                .withToken(SimulateRouter.getSimulateUrl())
                .addParam("activityId", activityId)
                .build()
        return Observable
                .defer {
                    api.updateOrder(paramsCreator.createParams())
                            .compose(ResultTransformers.resultTransformer())
                }
    }
}
