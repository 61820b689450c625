/*
 * Presenter for the activity screen. It subscribes to ActivityModel requests and turns each Result
 * into a call on ActivityView. Each load method keeps its current subscriber in a field. On a
 * repeat call, it takes the old subscriber out of the tracked disposables before it subscribes
 * again and registers the new one.
 */
package com.example.simulatetrade.my

import com.nortevio.mvp.framework.presenter.BasePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.sina.ggt.httpprovider.data.Result

class ActivityPresenter(model: ActivityModel, view: ActivityView)
    : BasePresenter<ActivityModel, ActivityView>(model, view) {

    /**
     * Holds the latest card-count subscriber, so the next load can remove it. Null before the
     * first load.
     */
    private var restCardCountRequest: HttpErrorSubscriber<Result<Int>>? = null
    /**
     * Latest join-status subscriber, kept for the same replace-on-reload step.
     */
    private var joinStatusRequest: HttpErrorSubscriber<Result<Boolean>>? = null

    fun loadRestCardCount(activityId: String) {
        // Runs before the field is overwritten; otherwise the previous subscriber could no longer
        // be reached to remove it.
        removeDisposable(restCardCountRequest)
        restCardCountRequest = model.getRestCardCount(activityId)
                .subscribeWith(object : HttpErrorSubscriber<Result<Int>>() {
                    override fun onNext(value: Result<Int>) {
                        handleResult(value)
                    }

                    fun handleResult(result: Result<Int>) {
                        // Only a result passing isNewSuccess reaches showData, with result.data;
                        // any other Result code goes to showFailure.
                        if (result.isNewSuccess()) {
                            view.showData(result.data)
                        } else {
                            view?.showFailure()
                        }
                    }

                    // The base handler runs first, then the view is told of failure. A stream
                    // error and a non-success Result therefore look the same to the view.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.showFailure()
                    }
                })
        addDisposable(restCardCountRequest)
    }

    /**
     * 是否参加过活动
     * */
    fun loadJoinStatus() {
        removeDisposable(joinStatusRequest)
        joinStatusRequest = model.isUserJoinedTradeGame()
                .subscribeWith(object : HttpErrorSubscriber<Result<Boolean>>() {
                    override fun onNext(value: Result<Boolean>) {
                        handleResult(value)
                    }

                    // Both a non-success Result and a stream error collapse to showResult(false),
                    // so the view can't tell "not joined" from a failed check.
                    fun handleResult(result: Result<Boolean>) {
                        if (result.isNewSuccess()) {
                            view?.showResult(result.data)
                        } else {
                            view?.showResult(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.showResult(false)
                    }
                })
        addDisposable(joinStatusRequest)
    }


}
