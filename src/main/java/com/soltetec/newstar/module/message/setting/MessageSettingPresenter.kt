/*
 * Connects the settings screen to the PushMessagePresenter model. loadSettings fetches the saved
 * settings and hands them to the view, falling back to defaults when the data is null or the
 * request errors. updateSettings sends all five 0/1 flags. Each kind of request keeps its own
 * subscription, and the previous one is cancelled before a new one starts, so only the latest load
 * or save delivers its result.
 */
package com.soltetec.newstar.module.message.setting

import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.module.message.push.PushMessagePresenter
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.MessageSettingInfo
import com.sina.ggt.httpprovider.data.Result

import rx.Subscription

class MessageSettingPresenter(view: MessageSettingView) : NBPresenter<PushMessagePresenter, MessageSettingView>(PushMessagePresenter(), view) {
    private var loadSubscription: Subscription? = null
    private var saveSubscription: Subscription? = null

    fun loadSettings() {
        // Cancelling first means a slower earlier load cannot overwrite the view after a newer
        // one.
        unsubscribeIfActive(loadSubscription)
        loadSubscription = model.getMessageSettings().subscribe(object : ResultSubscriber<Result<MessageSettingInfo>>() {
            override fun onNext(result: Result<MessageSettingInfo>) {
                // 服务器未保存用户设置的时候需要显示默认值
                if (result.data != null) {
                    view.showSettings(result.data!!)
                } else {
                    view.showDefaultSettings()
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                // On an error the switches still show defaults instead of staying unset.
                view.showDefaultSettings()
            }
        })
    }

    fun updateSettings(isNoon: Int, isEvening: Int, isWeekly: Int, isFinancial: Int, isStockChange: Int) {
        // Rapid clicks cancel the earlier save, so only the last full set of flags is delivered to
        // SaveResultSubscriber.
        unsubscribeIfActive(saveSubscription)
        saveSubscription = model.updatePushStatus(isNoon, isEvening, isWeekly, isFinancial, isStockChange).subscribe(SaveResultSubscriber())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the load subscription is cancelled here.
        unsubscribeIfActive(loadSubscription)
    }

    private fun unsubscribeIfActive(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    /**
     * Ignores the response on success; nothing in the view changes after a save.
     */
    class SaveResultSubscriber : ResultSubscriber<Result<*>>() {
        override fun onNext(t: Result<*>) {

        }
    }
}
