/*
 * Presenter for the banner area. On construction it hands itself to the view. loadBanners
 * subscribes and pushes the banner list to the view. The two reset methods pass the model's
 * Observables straight back to the caller.
 */
package com.example.simulatetrade.my

import android.app.Activity
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.sina.ggt.httpprovider.data.BannerResult
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable

class BannerPresenter(mode: MySimulateContract.Presenter, view: MySimulateContract.View2)
    : DisposablePresenter<MySimulateContract.Presenter, MySimulateContract.View2>(mode, view) {


    init {
        // Runs before any load, so the view holds this presenter from construction on.
        view.setPresenter(this)
    }

    /**
     * loadBanner
     * */
    fun loadBanners() {
        // No earlier subscription is removed first. Each call adds one more tracked subscription.
        addDisposable(model.fetchBanners()
                .subscribeWith(object : HttpErrorSubscriber<BannerResult>() {

                    override fun onNext(value: BannerResult) {
                        handleBanners(value)
                    }

                    fun handleBanners(range: BannerResult) {
                        // On success, passes range.data.list straight to the view. onError is not
                        // overridden here, so errors get only HttpErrorSubscriber's default
                        // handling and the view gets no callback.
                        view.showBanners(range.data.list)
                    }

                })
        )
    }

    /**
     * Returns the request unsubscribed. The caller must subscribe to it and owns its disposal,
     * since it is never added to this presenter.
     */
    fun resetTrade(activity: Activity, activityId: String): Observable<Result<Boolean>> {
        return model.fetchAccountSummary(activity, activityId)
    }

    fun resetTradeGame(activity: Activity, activityId: String): Observable<Result<Boolean>> {
        return model.fetchAccountStatus(activity, activityId)
    }


}
