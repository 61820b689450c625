/*
 * Implements LikeService by passing each call's arguments unchanged to the matching like or unlike
 * endpoint. Viewpoints are identified by newsId; comments need both newsId and reviewId.
 */
package com.soltetec.newstar.provider.interaction

import com.nortevio.mvp.framework.model.BaseModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Unlike ConcernPresenter, the caller passes the token in. Every request comes from
 * HttpApiFactory.getNewStockApi() and goes through observeOn(AndroidSchedulers.mainThread()).
 */
class LikeRepository : BaseModel(), LikeService {

    override fun likeViewPoint(token: String, newsId: String): Observable<Result<*>> {
        // observeOn only moves where results are delivered. Which thread the request runs on is
        // left to the API's Observable or to the caller's subscribeOn.
        return HttpApiFactory.getNewStockApi()
                .likeViewPoint(token, newsId)
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun unlikeViewPoint(token: String, newsId: String): Observable<Result<*>> {
        return HttpApiFactory.getNewStockApi()
                .unlikeViewPoint(token, newsId)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A comment like needs both the news id and the review id, and they are passed to the API in
     * that order.
     */
    override fun likeComment(token: String, newsId: String, reviewId: String): Observable<Result<*>> {
        return HttpApiFactory.getNewStockApi()
                .likeComment(token, newsId, reviewId)
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun unlikeComment(token: String, newsId: String, reviewId: String): Observable<Result<*>> {
        return HttpApiFactory.getNewStockApi()
                .unlikeComment(token, newsId, reviewId)
                .observeOn(AndroidSchedulers.mainThread())
    }
}
