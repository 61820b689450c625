/*
 * Handles the response to an unlike request for one RecommendInfo. On success it clears isSupport
 * and lowers praisesCount by one on that object. A failed result, or an ApiException after the
 * base handling, shows a toast.
 */
package com.soltetec.newstar.module.headline.detail

import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.Result

class CancelLikeSubscriber(private val info: RecommendInfo) : ResultSubscriber<Result<*>>() {

    override fun onNext(result: Result<*>) {
        if (result.isNewSuccess) {
            info.isSupport = 0
            info.praisesCount = info.praisesCount.minus(1)
        } else {
            ToastUtils2.show(result.message)
        }
    }

    override fun onError(e: ApiException) {
        super.onError(e)
        ToastUtils2.show("取消点赞失败")
    }
}
