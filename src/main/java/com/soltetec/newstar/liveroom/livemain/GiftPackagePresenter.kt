/*
 * Sends one gift for a live room and turns the server's answer into feedback on the view.
 * `sendGift` subscribes to the repository call and registers the subscription with the base
 * presenter. A success shows the gift through `LiveRoomGiftView`, a failure that carries a message
 * shows that message as a toast, and a failure with no message shows nothing. A business error is
 * logged and answered with a fixed toast. As a `LifecycleObserver`, the presenter tears itself
 * down on `ON_DESTROY`, but only once it has been added to a lifecycle.
 */
package com.soltetec.newstar.liveroom.livemain

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.nortevio.logutil.Logger
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.soltetec.newstar.base.request.GiftRepository
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.liveroom.net.BaseNetSubscriber
import com.soltetec.newstar.liveroom.net.LiveApiException
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.gift.Gift
import rx.Subscription

class GiftPackagePresenter(mView: LiveRoomGiftView) : BasePresenter<GiftRepository, LiveRoomGiftView>(GiftRepository(), mView), LifecycleObserver {
    private var subscription: Subscription? = null

    fun sendGift(concernCode: String, periodNo: String, gift: Gift) {
        // The count sent is the gift's `localSendCount`; the same `Gift` object is shown on
        // success.
        subscription = model.sendGift(concernCode, periodNo, gift.giftCode, gift.localSendCount)
            .subscribe(object : BaseNetSubscriber<Result<*>?>() {
                override fun onNext(t: Result<*>?) {
                    handleResult(t)
                }

                private fun handleResult(result: Result<*>?) {
                    // A null result is not a success. Its message is then null and counts as
                    // empty, so nothing is shown.
                    if (result?.isNewSuccess() == true) {
                        view.showGift(gift)
                    } else if (result?.message.isNullOrEmpty()) {
                        // 如果业务没有返回提示语，则不使用自定义提示语
                        return
                    } else {
                        showToast(result?.message)
                    }
                }

                override fun onBusinessError(apiException: LiveApiException?) {
                    apiException?.let { Logger.e("sendGift", it) }
                    showToast("发送失败，请稍候再试～")
                }
            })
        // Registered so the base presenter can release the request when it is destroyed.
        addSubscription(subscription)
    }

    private fun showToast(message: String?) {
        ToastUtils2.show(message ?: "")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        onDestroy()
    }
}
