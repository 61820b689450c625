/*
 * Loads hot-holding data for an activity id through the model and forwards it to the view. A
 * non-null successful result goes to showHoldHot. A null or unsuccessful result, or an API error,
 * goes to showEmpty. Only the latest request is kept: each load cancels the previous one, and
 * onDestroy cancels any that is pending.
 */
package com.example.simulatetrade.buysell.holdhot

import com.nortevio.mvp.framework.presenter.BasePresenter
import com.example.simulatetrade.buysell.delegate.hold.HoldDelegateModel
import com.example.simulatetrade.buysell.delegate.hold.HoldDelegateView
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulatetrade.HoldHotBean

import rx.Subscription

class HoldHotPresenter(model: HoldDelegateModel,
                       view: HoldDelegateView) : BasePresenter<HoldDelegateModel, HoldDelegateView>(model, view) {

    /**
     * Latest request only; each loadActivity call replaces it.
     */
    private var subscription: Subscription? = null

    fun loadActivity(activityId: String) {
        // Cancelling first stops an older, slower response from overwriting a newer one.
        unsubscribeIfActive(subscription)
        subscription = model.fetchHoldHot(activityId)
                ?.subscribe(object : NBSubscriber<Result<HoldHotBean>?>() {
                    override fun onNext(result: Result<HoldHotBean>?) {
                        if (result != null && result.isNewSuccess()) {
                            // A successful result is taken to carry data; `!!` throws if data is
                            // null.
                            view?.let { it.showHoldHot(result.data!!) }
                        } else {
                            view?.let { it.showEmpty() }
                        }
                    }

                    // The base handling runs first, then the view gets its empty state so it isn't
                    // left blank.
                    override fun onApiError(exception: ApiException?) {
                        super.onApiError(exception)
                        view?.let { it.showEmpty() }
                    }
                })

        // Also handed to the base presenter besides being kept in the field.
        addSubscription(subscription)

    }

    private fun unsubscribeIfActive(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending request when onDestroy runs, so no response reaches the view afterwards.
        unsubscribeIfActive(subscription)
    }
}
