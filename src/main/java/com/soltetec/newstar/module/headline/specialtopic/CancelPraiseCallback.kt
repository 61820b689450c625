/*
 * Handles the reply to a cancel-praise request by updating the RecommendInfo it was built with.
 */
package com.soltetec.newstar.module.headline.specialtopic

import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.utils.ToastUtils
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.Result

/**
 *
 * <p>取消点赞</p>
 *
 */
class CancelPraiseCallback(private val info: RecommendInfo, private val activity: ColumnDetailActivity, private val info1: RecommendInfo) : ResultSubscriber<Result<*>>() {
    override fun onNext(t: Result<*>?) {
        handleCancelResult(t)
    }

    fun handleCancelResult(t: Result<*>?) {
        // A null reply counts as a failure. On success, isSupport becomes 0 and the count is taken
        // from info1 rather than info: with info1.praisesCount 5, info gets 4.
        if (t?.isNewSuccess == true) {
            info.isSupport = 0
            info.praisesCount = info1.praisesCount - 1
        } else {
            ToastUtils.showToast(t?.message)
        }
    }

    /**
     * A request error runs the base handling first, then shows a fixed failure toast.
     */
    override fun onError(e: ApiException?) {
        super.onError(e)
        ToastUtils.showToast("取消点赞失败")
    }
}
