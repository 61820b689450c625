/*
 * Runs one post request at a time for PostView and turns its outcome into a view callback. Each
 * publish method cancels any earlier subscription and calls onPostStart. It then subscribes to the
 * matching PostModel call and also passes the subscription to addSubscription. Results go to a
 * handler that tells success, mute and failure apart, and API errors are reported as failures.
 */
package com.soltetec.newstar.module.quote.stockbar.post

import com.nortevio.mvp.framework.presenter.BasePresenter
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.quote.stockbar.StockBarPostSuccessEvent
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.Result
import org.greenrobot.eventbus.EventBus
import rx.Subscription

class PostPresenter(view: PostView) : BasePresenter<PostModel, PostView>(PostModel(), view) {
    /**
     * Holds the latest request so that a new publish call can unsubscribe it first. Only the
     * newest request's result then reaches the view.
     */
    private var subscription: Subscription? = null

    fun publishPost(code: String, market: String, content: String, title: String) {
        subscription?.unsubscribe()
        view.onPostStart()
        subscription = model.publishPost(code, market, content, title)
            .subscribe(object : ResultSubscriber<Any>() {
                override fun onNext(result: Any) {
                    // The payload is cast to Result<String>. Only isNewSuccess and isMuted are
                    // read from it.
                    handleResult(result as Result<String>)
                }

                private fun handleResult(result: Result<String>) {
                    // A success notifies the view, then posts StockBarPostSuccessEvent on the
                    // default EventBus. A non-success result is reported as muted when flagged, otherwise
                    // as a plain failure.
                    if (result.isNewSuccess) {
                        view.onPostSucceeded()
                        EventBus.getDefault().post(StockBarPostSuccessEvent())
                    } else {
                        if (result.isMuted) {
                            view.onPostMuted()
                        } else {
                            view.onPostFailed()
                        }
                    }
                }

                override fun onApiError(e: ApiException?) {
                    // Base handling runs first. The view is then told the post failed, so it can
                    // hide loading and re-enable the title bar.
                    super.onApiError(e)
                    view.onPostFailed()
                }
            })
        addSubscription(subscription)
    }

    fun publishActivePost(content: String, title: String) {
        // Same flow as publishPost but calls PostModel.publishActivePost. A success posts the same
        // StockBarPostSuccessEvent.
        subscription?.unsubscribe()
        view.onPostStart()
        subscription = model.publishActivePost(content,title)
            .subscribe(object : ResultSubscriber<Any>() {
                override fun onNext(result: Any) {
                    handleResult(result as Result<String>)
                }

                private fun handleResult(result: Result<String>) {
                    if (result.isNewSuccess) {
                        view.onPostSucceeded()
                        EventBus.getDefault().post(StockBarPostSuccessEvent())
                    } else {
                        if (result.isMuted) {
                            view.onPostMuted()
                        } else {
                            view.onPostFailed()
                        }
                    }
                }

                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                    view.onPostFailed()
                }
            })
        addSubscription(subscription)
    }

}
