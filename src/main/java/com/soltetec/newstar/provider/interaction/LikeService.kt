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
    fun likeViewPoint(token: String, newsId: String): Observable<Result<*>>

    /**
     * 观点取消点赞接口
     */
    fun unlikeViewPoint(token: String, newsId: String): Observable<Result<*>>

    /**
     * 评论点赞接口
     */
    fun likeComment(token: String, newsId: String, reviewId: String): Observable<Result<*>>

    /**
     * 评论取消点赞接口
     */
    fun unlikeComment(token: String, newsId: String, reviewId: String): Observable<Result<*>>


}
