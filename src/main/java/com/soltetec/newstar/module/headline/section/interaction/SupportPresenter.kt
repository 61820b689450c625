/*
 * Sends like and unlike requests for a news item and reports back to the view, passing the
 * caller's position through unchanged. A result without the success flag and a transport error
 * take the same failure path. Each request's subscription is registered with the presenter's
 * disposables.
 */
package com.soltetec.newstar.module.headline.section.interaction

import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.sina.ggt.httpprovider.data.Result

/**
 * 点赞取消点赞
 */
class SupportPresenter(model: SupportContract.SupportModel, view: SupportContract.SupportView)
    : DisposablePresenter<SupportContract.SupportModel, SupportContract.SupportView>(model, view) {
    /**
     * position is not used by the request. It is only echoed back in the success callback.
     */
    fun support(newsId: String?, position: Int) {
        addDisposable(model.support(newsId).subscribeWith(object : HttpErrorSubscriber<Result<Any>>() {
            override fun onNext(result: Result<Any>) {
                if (result.isNewSuccess) {
                    view.onUnsupportSuccess(newsId, position)
                } else {
                    view.onSupportFailed()
                }
            }

            override fun onError(e: Throwable) {
                // The base handler's onError runs before the view's failure callback.
                super.onError(e)
                view.onSupportFailed()
            }
        }))
    }

    fun unsupport(newsId: String?, position: Int) {
        addDisposable(model.unsupport(newsId).subscribeWith(object : HttpErrorSubscriber<Result<Any>>() {
            override fun onNext(result: Result<Any>) {
                if (result.isNewSuccess) {
                    view.onSupportSuccess(newsId, position)
                } else {
                    view.onUnsupportFailed()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.onUnsupportFailed()
            }
        }))
    }
}
