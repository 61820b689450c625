/*
 * Declares the Retrofit GET calls behind the hot-topic screens. Each call returns an RxJava 1
 * Observable of a Result wrapper, and the paged calls take a page number that callers start at 1.
 */
package com.soltetec.newstar.module.quote.hottopic

import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicDetailNewsInfo
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicListInfo
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicStock
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicUpDownInfo
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * Server calls of the hot-topic (热点题材) screens.
 */
interface HotTopicApi {

    @GET("api/1/quote/hottopic/list")
    fun getTopicList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<Result<List<HotTopicListInfo>>>

    @GET("api/1/quote/hottopic/detail")
    fun getTopicDetail(@Query("id") id: String): Observable<Result<HotTopicListInfo>>

    @GET("api/1/quote/hottopic/updown")
    fun getTopicUpDown(@Query("id") id: String): Observable<Result<HotTopicUpDownInfo>>

    /**
     * Paged like the list: callers pass pageNo from 1 upward and treat a page shorter than
     * PAGE_SIZE as the last.
     */
    @GET("api/1/quote/hottopic/stocks")
    fun getTopicStocks(@Query("id") id: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<Result<List<HotTopicStock>>>

    @GET("api/1/quote/hottopic/news")
    fun getTopicNews(@Query("id") id: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<Result<List<HotTopicDetailNewsInfo>>>

    companion object {
        // Page size that callers pass to the paged calls; a reply with fewer items ends paging.
        const val PAGE_SIZE = 20
    }
}
