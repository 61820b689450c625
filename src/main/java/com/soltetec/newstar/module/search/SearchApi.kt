/*
 * Declares the Retrofit search endpoint, which is queried by type, keyword, page number and page
 * size. An overload adds a market filter on the same path.
 */
package com.soltetec.newstar.module.search

import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.search.SearchResult
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * Describe: 股票、板块、资讯搜索接口
 */
interface SearchApi {

    @GET("api/1/search")
    fun search(@Query("type") type: String,
               @Query("keyword") keyword: String,
               @Query("pageNo") pageNo: Int,
               @Query("pageSize") pageSize: Int): Observable<Result<SearchResult>>

    /**
     * Same path as the overload above, with the extra market query parameter added to the request.
     */
    @GET("api/1/search")
    fun search(@Query("type") type: String,
               @Query("keyword") keyword: String,
               @Query("pageNo") pageNo: Int,
               @Query("pageSize") pageSize: Int,
               @Query("market") market: String): Observable<Result<SearchResult>>
}
