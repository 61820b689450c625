/*
 * Drives the buy/sell screen: it asks BuySellModel to submit an order or fetch holdings,
 * subscribes to the result, and forwards each result or API error to BuySellView. Each kind of
 * request keeps its own Subscription field, so a new order or holdings load first cancels the
 * previous request of the same kind. onDestroy cancels both.
 */
package com.example.simulatetrade.buysell

import com.nortevio.appframework.LifecyclePresenter
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData
import rx.Subscription

class BuySellPresenter(model: BuySellModel, view: BuySellView) : LifecyclePresenter<BuySellModel, BuySellView>(model, view) {

    private var pendingOrderSubscription: Subscription? = null
    private var holdingSubscription: Subscription? = null

    fun placeOrder(
            stock: String?,
            marketCode: String?,
            exchange: String?,
            planTradeDirection: Int,
            planTradePrice: String,
            planTradeType: Int,
            planTradeNum: String,
            token: String,
            activityId: String) {
        // Cancelling first means only the latest order's result reaches the view, and an earlier
        // submission that is still running is dropped.
        unsubscribeQuietly(pendingOrderSubscription)
        pendingOrderSubscription = model.submitOrder(stock, marketCode, exchange,
                planTradeDirection, planTradePrice, planTradeType, planTradeNum,
                token, activityId)
                ?.subscribe(object : NBSubscriber<Result<*>>() {
                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                        view.showOrderError()
                    }

                    // Progress is hidden only here, and the onApiError path shown calls only
                    // showOrderError.
                    override fun onCompleted() {
                        super.onCompleted()
                        view.hideOrderProgress()
                    }

                    override fun onNext(result: Result<*>?) {
                        view.onPlaceOrderResult(result)
                    }
                })
        addSubscription(pendingOrderSubscription)
    }

    fun loadHolding(simulationTradingAccountName: String?, activityId: String) {
        unsubscribeQuietly(holdingSubscription)
        // The account name is asserted non-null and sent as the token argument, so a null name
        // throws NullPointerException here before any request starts.
        holdingSubscription = model.fetchHolding(simulationTradingAccountName!!, activityId)
                .subscribe(object : NBSubscriber<Result<HolderData>>() {
                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                        view.showHoldingError()
                    }

                    override fun onNext(t: Result<HolderData>?) {
                        view.onHoldingResult(t)
                    }
                })
        addSubscription(holdingSubscription)
    }

    /**
     * Skips null and already-unsubscribed subscriptions, so it can be called again for the same
     * one, as happens when a new request is followed by onDestroy.
     */
    private fun unsubscribeQuietly(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribeQuietly(pendingOrderSubscription)
        unsubscribeQuietly(holdingSubscription)
    }
}
