/*
 * Pairs a model that fetches a column's author as an Observable result with a view that is handed
 * that author, or null when none is available.
 */
package com.soltetec.newstar.module.headline.section

import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable

/**
 * 推荐作者信息
 */
interface RecommendAuthorContract {
    interface RecommendAuthorModel : com.nortevio.mvp.framework.model.IModel {
        fun getRecommendAuthor(columnId : String?): Observable<Result<RecommendAuthor>>
    }
    interface RecommendAuthorView : com.nortevio.mvp.framework.view.IView {
        fun showRecommendAuthor(recommendAuthor: RecommendAuthor?)
    }
}
