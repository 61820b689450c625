/*
 * A subscriber for requests whose outcome needs no handling. Results are dropped, and errors go
 * only to the base HttpErrorSubscriber handling.
 */
package com.soltetec.newstar.module.headline.section.interaction

import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result

    /**
     * 不处理结果的订阅者
     */
    class FollowSubscriber : HttpErrorSubscriber<Result<RecommendAuthor>>() {
        override fun onNext(result: Result<RecommendAuthor>) {
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }
    }
