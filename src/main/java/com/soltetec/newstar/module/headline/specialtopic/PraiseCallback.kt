/*
 * Handles the reply to a praise request by updating the RecommendInfo it was built with, or
 * showing the server message on failure.
 */
package com.soltetec.newstar.module.headline.specialtopic

import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.utils.ToastUtils
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.Result

/**
 *
 * <p>点赞</p>
 *
 */
class PraiseCallback(private val info: RecommendInfo, private val activity: ColumnDetailActivity, private val info1: RecommendInfo) : ResultSubscriber<Result<*>>() {
    override fun onNext(t: Result<*>) {
        handlePraiseResult(t)
    }

    fun handlePraiseResult(t: Result<*>) {
        // Unlike the cancel callback, the reply is typed non-null here, so its fields are read
        // directly.
        t.apply {
            if (isNewSuccess) {
                info.isSupport = 1
                // The new count is one more than info1's count: with info1.praisesCount 5, info
                // gets 6.
                info.praisesCount = info1.praisesCount + 1
            } else {
                ToastUtils.showToast(message)
            }
        }
    }

    /**
     * A request error runs the base handling first, then shows a fixed failure toast.
     */
    override fun onError(e: ApiException?) {
        super.onError(e)
        ToastUtils.showToast("点赞失败")
    }
}
