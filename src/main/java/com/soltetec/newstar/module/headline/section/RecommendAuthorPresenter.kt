/*
 * Fetches the author for a column through the model and passes it to the view. An error-aware
 * subscriber handles the request, and its disposable is registered with the presenter. Each
 * emitted result or error leads to exactly one showRecommendAuthor call.
 */
package com.soltetec.newstar.module.headline.section

import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result

/**
 * 推荐作者信息
 */
class RecommendAuthorPresenter(model: RecommendAuthorContract.RecommendAuthorModel, view: RecommendAuthorContract.RecommendAuthorView)
    : NBPresenter<RecommendAuthorContract.RecommendAuthorModel, RecommendAuthorContract.RecommendAuthorView>(model, view) {

    fun fetchRecommendAuthor(columnId : String?) {
        val observer  = object : HttpErrorSubscriber<Result<RecommendAuthor>>() {
            override fun onNext(result: Result<RecommendAuthor>) {
                // A result without the new-style success flag is shown as null, the same way a
                // failed request is shown.
                if (result.isNewSuccess) {
                    view.showRecommendAuthor(result.data)
                } else {
                    view.showRecommendAuthor(null)
                }
            }

            override fun onError(e: Throwable) {
                // super.onError runs first, so the base subscriber's error handling still applies
                // before the view is given null.
                super.onError(e)
                view.showRecommendAuthor(null)
            }
        }

        addDisposable(model.getRecommendAuthor(columnId).subscribeWith(observer))
    }
}
