/*
 * Handles the response to a like request for one RecommendInfo. A successful result sets isSupport
 * to 1 and raises praisesCount by one on that object. A null or failed result, or an ApiException
 * after the base handling, shows a toast.
 */
package com.soltetec.newstar.module.headline.detail

import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.Result

class LikeSubscriber(private val info: RecommendInfo) : ResultSubscriber<Result<*>?>() {

    override fun onNext(result: Result<*>?) {
        if (result?.isNewSuccess == true) {
            info.isSupport = 1
            info.praisesCount = info.praisesCount.plus(1)
        } else {
            ToastUtils2.show(result?.message)
        }
    }

    override fun onError(e: ApiException) {
        super.onError(e)
        ToastUtils2.show("点赞失败")
    }
}
