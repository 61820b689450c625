/*
 * Model contract for fetching recommended authors. Both methods take the same code, type and limit
 * strings and return Result<RecommendAuthor>.
 */
package com.soltetec.newstar.base.request

import com.nortevio.mvp.framework.model.IModel
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import rx.Observable

interface RecommendAuthorService : IModel {

    fun fetchRecommendAuthor(code: String, type: String, limit: String): Observable<Result<RecommendAuthor>>

    fun fetchRecommendAuthorList(code: String, type: String, limit: String): Observable<Result<RecommendAuthor>>
}
