/*
 * Turns each query's paging and filter values into request parameters and returns a deferred
 * Observable that calls SimulateTradeApi. Each method builds a ParamsCreator when it is called,
 * but only creates the parameter map and issues the request when the Observable is subscribed. The
 * shared result transformer then converts the API's response into a plain list stream for the
 * presenter.
 */
package com.example.simulatetrade.queryorder

import com.example.simulatetrade.arouter.SimulateRouter
import com.soltetec.newstar.base.rxresult.ResultTransformers
import com.sina.ggt.httpprovider.SimulateTradeApi
import com.sina.ggt.httpprovider.data.simulatetrade.DealOrder
import com.sina.ggt.httpprovider.data.simulatetrade.DelegateOrder
import com.sina.ggt.httpprovider.data.simulatetrade.ResetRecord
import com.sina.ggt.httpprovider.utils.ParamsCreator
import io.reactivex.Observable

class QueryOrderModelImpl(private val mApi: SimulateTradeApi) : QueryOrderContract.QueryOrderModel {

    override fun fetchDealOrders(page: Int, pageSize: Int, beginTime: Long, endTime: Long, activityId: String): Observable<List<DealOrder>> {

        // pageNo is the page counter kept by QueryOrderPresenter, which starts at 1; withToken is
        // given the simulate URL from SimulateRouter.
        val paramsCreator = ParamsCreator.Builder()
                .addParam("pageNo", page)
                .addParam("pageSize", pageSize)
                .addParam("beginTime", beginTime)
                .addParam("endTime", endTime)
                .addParam("activityId", activityId)
                .withToken(SimulateRouter.getSimulateUrl()).build()

        // defer postpones createParams and the API call until subscription and repeats both for
        // every new subscriber, so nothing is sent when this method merely returns.
        return Observable.defer<List<DealOrder>> {
            val params=paramsCreator.createParams()
            // compose with resultTransformer changes the API's response stream into
            // Observable<List<DealOrder>>, the type the contract promises.
            mApi.fetchDealOrder(params).compose(ResultTransformers.resultTransformer<List<DealOrder>>())
        }
    }

    override fun fetchDelegateOrders(page: Int, pageSize: Int, beginTime: Long, endTime: Long, activityId: String): Observable<List<DelegateOrder>> {
        val paramsCreator = ParamsCreator.Builder()
                .addParam("pageNo", page)
                .addParam("pageSize", pageSize)
                .addParam("beginTime", beginTime)
                .addParam("endTime", endTime)
                .addParam("activityId", activityId)
                .withToken(SimulateRouter.getSimulateUrl()).build()

        return Observable.defer<List<DelegateOrder>> {
            val params=paramsCreator.createParams()
            mApi.fetchDelegateOrders(params).compose(ResultTransformers.resultTransformer<List<DelegateOrder>>())
        }
    }

    /**
     * Same flow as the two fetches above, but without beginTime and endTime.
     */
    override fun fetchResetRecords(page: Int, pageSize: Int, activityId: String): Observable<List<ResetRecord>> {
        val paramsCreator = ParamsCreator.Builder()
                .addParam("pageNo", page)
                .addParam("pageSize", pageSize)
                .addParam("activityId", activityId)
                .withToken(SimulateRouter.getSimulateUrl()).build()

        return Observable.defer<List<ResetRecord>> {
            val params=paramsCreator.createParams()
            mApi.fetchResetRecords(params).compose(ResultTransformers.resultTransformer<List<ResetRecord>>())
        }
    }


}
