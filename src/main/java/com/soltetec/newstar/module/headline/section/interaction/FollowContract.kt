/*
 * Defines a follow model with follow, unfollow and push-status calls for an author in a channel,
 * and a view that receives one state update per outcome.
 */
package com.soltetec.newstar.module.headline.section.interaction

import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable

/**
 * 关注取关
 */
interface FollowContract {

    interface FollowModel : com.nortevio.mvp.framework.model.IModel {
        fun follow(authorId: String?, channel: String?): Observable<Result<RecommendAuthor>>

        fun unfollow(authorId: String?, channel: String?): Observable<Result<RecommendAuthor>>

        fun setPushStatus(authorId: String?, channel: String?, pushStatus: Int): Observable<Result<RecommendAuthor>>
    }

    interface FollowView : com.nortevio.mvp.framework.view.IView {
           /**
            * isFollowSuccess says whether the request succeeded. isFollow is the state to display,
            * which on failure is the state from before the attempt.
            */
           fun updateFollowState(authorId: String?, channel: String?, isFollowSuccess : Boolean, isFollow: Boolean)
    }
}
