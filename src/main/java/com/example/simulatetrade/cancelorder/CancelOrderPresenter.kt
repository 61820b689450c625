/*
 * Subscribes to the model's list and cancel Observables, observes results on the injected
 * scheduler and turns each outcome into view calls. Each subscription is registered through
 * addDisposable. A cancel only reports success or failure, and the fragment triggers the reload
 * itself.
 */
package com.example.simulatetrade.cancelorder

import android.app.Activity
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.base.scheduler.SchedulerProvider
import com.sina.ggt.httpprovider.data.simulatetrade.DelegateOrder

class CancelOrderPresenter(
        private val scheduler: SchedulerProvider,
        model: CancelOrderContract.CancelOrderModel,
        view: CancelOrderContract.CancelOrderView
) : DisposablePresenter<CancelOrderContract.CancelOrderModel, CancelOrderContract.CancelOrderView>(model, view) {


    fun loadOrders(showError: Boolean, activity: Activity, activityId: String) {
        model.fetchOrders(activity, activityId)
                .observeOn(scheduler.getScheduler())
                .subscribeWith(object : HttpErrorSubscriber<List<DelegateOrder>>() {
                    override fun onNext(data: List<DelegateOrder>) {
                        // finishRefresh runs before the branch so the refresh spinner stops on
                        // both paths, and an empty list switches to the empty state instead of
                        // handing the adapter nothing.
                        view.finishRefresh()
                        if (data.isEmpty()) {
                            view.showEmpty()
                        } else {
                            view.showOrders(data)
                        }
                    }


                    // The base HttpErrorSubscriber handling runs first, then the spinner stops and
                    // the error state is shown.
                    override fun onError(exception: Throwable) {
                        super.onError(exception)
                        view.finishRefresh()
                        view.showLoadFailure()
                    }
                })
                .apply { addDisposable(this) }
    }

    fun cancelOrder(id: String, activity: Activity, activityId: String) {
        model.cancelOrder(id, activity, activityId)
                .observeOn(scheduler.getScheduler())
                .subscribeWith(object : HttpErrorSubscriber<Any>() {
                    override fun onNext(data: Any) {
                        // A Boolean true leads to onCancelSuccess and false to onCancelFailure,
                        // while a value of any other type leaves the view untouched.
                        if (data is Boolean) {
                            if (data) {
                                view.onCancelSuccess()
                            } else {
                                view.onCancelFailure()
                            }
                        }
                    }

                    override fun onError(exception: Throwable) {
                        super.onError(exception)
                        view.onCancelFailure()
                    }
                })
                .apply { addDisposable(this) }
    }


}
