package com.example.simulatetrade.buysell.holdhot

import com.nortevio.mvp.framework.c.d_2
import com.example.simulatetrade.buysell.delegate.hold.HoldDelegateModel
import com.example.simulatetrade.buysell.delegate.hold.HoldDelegateView
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulatetrade.HoldHotBean

import rx.Subscription

class HoldHotPresenter(model: HoldDelegateModel,
                       view: HoldDelegateView) : d_2<HoldDelegateModel, HoldDelegateView>(model, view) {

    private var subscription: Subscription? = null

    fun loadActivity(activityId: String) {
        // Cancels the previous request so an older response cannot overwrite a newer one.
        unsubscribeIfActive(subscription)
        subscription = a_13.fetchHoldHot(activityId)
                ?.b(object : NBSubscriber<Result<HoldHotBean>?>() {
                    override fun onNext(result: Result<HoldHotBean>?) {
                        if (result != null && result.isNewSuccess()) {
                            // A successful result must carry data; null data throws here.
                            b_4?.let { it.showHoldHot(result.data!!) }
                        } else {
                            b_4?.let { it.showEmpty() }
                        }
                    }

                    // Errors fall back to the empty state, like unsuccessful results.
                    override fun onHandleError(exception: ApiException) {
                        super.onHandleError(exception)
                        b_4?.let { it.showEmpty() }
                    }
                })

        a(subscription)

    }

    /**
     * Does nothing when there is no subscription or it has already ended.
     */
    private fun unsubscribeIfActive(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun f() {
        super.f()
        // Cancels a pending request when f runs, so no response reaches the view afterwards.
        unsubscribeIfActive(subscription)
    }
}
