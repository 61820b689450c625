/*
 * The Retrofit interface of the research nugget list: one GET with type, page number and page size
 * as query parameters, returning a wrapped list of ResearchReportNuggetInfo.
 */
package com.soltetec.newstar.module.report

import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.report.ResearchReportNuggetInfo
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * Describe: 研报掘金列表接口。type: 0 每日晨会，1 最新研报，2 套利空间，3 研报情感；pageNo 从 1 开始。
 */
interface ResearchNuggetApi {

    /**
     * The path is relative, so the host comes from whichever Retrofit instance creates this API.
     */
    @GET("rjhy-news/api/1/android/report/nugget/list")
    fun getNuggetList(@Query("type") type: Int,
                      @Query("pageNo") pageNo: Int,
                      @Query("pageSize") pageSize: Int): Observable<Result<List<ResearchReportNuggetInfo>>>

    companion object {
        const val TYPE_MORNING = 0
        const val TYPE_NEWEST = 1
        const val TYPE_SPACE = 2
        const val TYPE_EMOTION = 3
    }
}
