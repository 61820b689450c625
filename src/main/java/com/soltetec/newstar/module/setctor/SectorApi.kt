/*
 * Declares the Retrofit call that fetches a sector's detail by sectorId.
 */
package com.soltetec.newstar.module.setctor

import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SectorDetail
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * 板块（螃蟹标签）详情接口
 */
interface SectorApi {

    @GET("rjhy-sector/api/1/sector/detail")
    fun getSectorDetail(@Query("sectorId") sectorId: String): Observable<Result<SectorDetail>>
}
