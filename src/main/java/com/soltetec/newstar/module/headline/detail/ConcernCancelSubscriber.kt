/*
 * Handles the response to unfollowing a subject column. Only a successful result that carries data
 * posts a TypedValue2 with the column's colCode on the default EventBus. Errors are left to
 * ResultSubscriber's own handling.
 */
package com.soltetec.newstar.module.headline.detail

import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SubjectColumnInfo
import org.greenrobot.eventbus.EventBus

class ConcernCancelSubscriber(private val columns: SubjectColumnInfo.SubjectColumns) : ResultSubscriber<Result<RecommendAuthor>>() {

    override fun onNext(result: Result<RecommendAuthor>) {
            if (result.isNewSuccess && null != result.data) {
                EventBus.getDefault().post(TypedValue2(columns.colCode))
            }
    }
}
