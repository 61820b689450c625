/*
 * Follows or unfollows an author through the new-stock API. It takes the token and user id from
 * AppSession and delivers results on the Android main thread.
 */
package com.soltetec.newstar.provider.interaction

import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.base.request.RecommendAuthorService
import com.soltetec.newstar.base.session.AppSession
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * 关注发表人
 */
class ConcernPresenter : BaseModel(), RecommendAuthorService {

    override fun fetchRecommendAuthor(code: String, refType: String, appCode: String): Observable<Result<RecommendAuthor>> {
        // The token and user id are read from AppSession when the Observable is built, so the
        // request uses whoever is signed in at that moment.
        return HttpApiFactory.getNewStockApi().doUserConcern(AppSession.getUserInfo().token, AppSession.getUserId(), code, appCode, refType).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Despite its name, this calls disUserConcern, the counterpart of doUserConcern above, with
     * the same argument order.
     */
    override fun fetchRecommendAuthorList(code: String, refType: String, appCode: String): Observable<Result<RecommendAuthor>> {
        return HttpApiFactory.getNewStockApi().disUserConcern(AppSession.getUserInfo().token, AppSession.getUserId(), code, appCode, refType).observeOn(AndroidSchedulers.mainThread())
    }

    companion object{
        private const val defaultRefType = "1"
        private var concernStatus = "0"
        fun getConcernStatus() = concernStatus
    }
}
