package com.soltetec.newstar.provider.interaction

import com.nortevio.mvp.framework.model.IModel
import com.sina.ggt.httpprovider.data.Result

import rx.Observable

/**
 * 点赞
 */
interface LikeService : IModel {

    /**
     * 观点点赞接口
     */
    fun likeViewPoint3(token: String, newsId: String): Observable<Result<*>>

    /**
     * 观点取消点赞接口
     */
    fun unlikeViewPoint3(token: String, newsId: String): Observable<Result<*>>

    /**
     * 评论点赞接口
     */
    fun likeComment3(token: String, newsId: String, reviewId: String): Observable<Result<*>>

    /**
     * 评论取消点赞接口
     */
    fun unlikeComment3(token: String, newsId: String, reviewId: String): Observable<Result<*>>


}
