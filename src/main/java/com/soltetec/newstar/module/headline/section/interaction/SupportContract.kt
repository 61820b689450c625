/*
 * Declares a like/unlike model that returns untyped results for a news id, plus view callbacks for
 * success at a list position and for failure.
 */
package com.soltetec.newstar.module.headline.section.interaction

import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable

/**
 * 点赞取消点赞
 */
interface SupportContract {
    interface SupportModel : com.nortevio.mvp.framework.model.IModel {
        fun support(newsId: String?): Observable<Result<Any>>

        fun unsupport(newsId: String?): Observable<Result<Any>>
    }
    interface SupportView : com.nortevio.mvp.framework.view.IView {
        fun onSupportSuccess(newsId: String?, position: Int)

        fun onUnsupportSuccess(newsId: String?, position: Int)

        /**
         * The failure callbacks have empty default bodies, so a view may leave them unimplemented.
         */
        fun onSupportFailed() {

        }

        fun onUnsupportFailed() {

        }
    }
}
