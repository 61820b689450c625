/*
 * Wraps the new-stock API's two trading requests, placing a buy or sell order and fetching
 * holdings, and returns each as an Observable that delivers its results on the Android main
 * thread, so BuySellPresenter can update the view directly from its callbacks.
 */
package com.example.simulatetrade.buysell

import com.nortevio.mvp.framework.model.IModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class BuySellModel : IModel {

    /**
     * Each argument goes to sellOrBuy in the same order. The declared return type is nullable,
     * which is why the presenter subscribes with ?.
     */
    fun submitOrder(
            stock: String?,
            marketCode: String?,
            exchange: String?,
            planTradeDirection: Int,
            planTradePrice: String,
            planTradeType: Int,
            planTradeNum: String,
            token: String,
            activityId: String): Observable<Result<*>>? {
        return HttpApiFactory.getNewStockApi().sellOrBuy(stock, marketCode, exchange, planTradeDirection,
                planTradePrice, planTradeType, planTradeNum, token, activityId)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchHolding(token: String, activityId: String): Observable<Result<HolderData>> {
        return HttpApiFactory.getNewStockApi().getHold(token, activityId)
                .observeOn(AndroidSchedulers.mainThread())
    }
}
