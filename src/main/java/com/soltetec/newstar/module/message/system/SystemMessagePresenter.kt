/*
 * Loads the push message list page by page and reports each outcome to a SystemMessageView.
 * refresh starts again from page 1 and destroy fetches the next page. Both go through loadData,
 * which first cancels any list request still running, so only the newest response reaches the
 * view. A successful first page also starts markAllRead, whose subscriber hides the system red
 * dot. page and hasData persist across requests: page advances only after a non-empty page
 * arrives, and hasData decides whether a failure keeps the list on screen or shows the error view.
 */
package com.soltetec.newstar.module.message.system

import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.message.reddot.RedDotUtil
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

//系统消息

class SystemMessagePresenter constructor(model: BaseModel, messageView: SystemMessageView) :
    BasePresenter<BaseModel, SystemMessageView>(model, messageView) {

    private var page: Int = 1
    private var pageSize: Int = 20
    private var listSubscription: Subscription? = null
    private var readSubscription: Subscription? = null
    private var hasData = false

    /**
     * isRefresh only picks how the loading state is shown; the request itself always fetches page
     * 1.
     */
    fun refresh(isRefresh: Boolean) {
        page = 1
        view.showLoading(isRefresh)
        loadData(true)
    }

    /**
     * Loads the page after the last one received, showing the loading footer in place of the
     * normal footer while the request runs.
     */
    fun destroy() {
        view.showLoadingFooter()
        view.hideFooter()
        loadData(false)
    }

    private fun loadData(isRefresh: Boolean) {
        // Cancelling first keeps an older, slower response from overwriting a newer one.
        unsubscribe(listSubscription)
        if (isRefresh) {
            page = 1
        }

        listSubscription =
            HttpApiFactory.getNewStockApi()
                .fetchPushMessageList(1, page, pageSize, UserHelper.getInstance().token, DeviceUtils.getServerId().toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<PushMessageResult>() {
                    override fun onNext(t: PushMessageResult?) {
                        handleResult(t)
                    }
                    
                    private fun handleResult(result: PushMessageResult?) {
                        view.hideLoadingFooter()
                        // A null result counts as code -1, so only an explicit code of 1 counts as
                        // success.
                        if ((result?.code ?: -1) == 1) {
                            view.showContent()
                            val data = result?.data
                            if (isRefresh) {
                                if (data != null && data.isNotEmpty()) {
                                    hasData = true
                                    view.showLatestMessages(data)
                                    markAllRead()
                                    // After page 1 succeeds, page becomes 2, so the next destroy
                                    // call fetches page 2.
                                    page++
                                } else {
                                    view.refreshData()
                                    view.showEmpty()
                                }
                            } else {
                                if (data != null && data.isNotEmpty()) {
                                    hasData = true
                                    view.appendMessages(data)
                                    page++
                                    if (data.size < pageSize) {
                                        view.showFooter()
                                    }
                                } else {
                                    view.refreshData()
                                    view.showFooter()
                                }
                            }

                        } else {
                            // Once any page has loaded, a failed response keeps the existing list
                            // on screen instead of replacing it with the error view.
                            if (hasData) {
                                view.refreshData()
                            } else {
                                view.showError()
                            }
                            view.hideLoadingFooter()
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        if (hasData) {
                            view.refreshData()
                        } else {
                            view.showError()
                        }
                        view.hideLoadingFooter()
                    }

                })
    }

    /**
     * 更新所有消息已读
     */
    private fun markAllRead() {
        // Cancelling the earlier call means only one mark-read request runs at a time.
        unsubscribe(readSubscription)
        readSubscription = HttpApiFactory.getNewStockApi()
            .setAllNewsRead(0, 1, UserHelper.getInstance().token, DeviceUtils.getServerId().toLong())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MarkAllReadSubscriber())
    }

    private fun unsubscribe(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    class MarkAllReadSubscriber : ResultSubscriber<Result<*>>() {
        override fun onNext(t: Result<*>) {
            onMarkAllReadResult(t)
        }

        /**
         * Hides the system red dot for any delivered result, without checking its code.
         */
        private fun onMarkAllReadResult(optionalResult: Result<*>) {
            RedDotUtil.setSystemRedDotShow(false)
        }
    }
}
