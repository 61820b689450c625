package com.soltetec.newstar.module.home.delegate

import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SpecialStockV2
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * 首页特色选股（策略股票池）列表接口
 */
interface HomeSpecialStockApi {

    @GET("rjhy-quote-manage/api/1/strategy/pool/home")
    fun getSpecialStocks(@Query("appCode") appCode: String,
                         @Query("showPermission") showPermission: String): Observable<Result<List<SpecialStockV2>>>
}
