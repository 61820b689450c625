/*
 * Reads one special stock pool from the NEW_STOCK server by its code and hands the result back on
 * the main thread, so callers can touch views in their subscriber.
 */
package com.soltetec.newstar.module.quote.select.special

import com.nortevio.mvp.framework.model.BaseModel
import com.sina.ggt.domain.config.ServerType
import com.sina.ggt.httpprovider.RetrofitFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SpecialStockPool
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Reads a special stock pool (its strategy and its stocks) by the pool's type code.
 */
class SpecialStockService : BaseModel() {

    interface SpecialStockApi {
        @GET("api/1/stockpool/special/detail")
        fun getSpecialStockPool(@Query("code") code: String): Observable<Result<SpecialStockPool>>
    }

    /**
     * A new Retrofit and API proxy are built on each call. No subscribeOn is set here, so where
     * the request runs is left to the Retrofit call adapter or to the caller.
     */
    fun requestSpecialStocks(type: String): Observable<Result<SpecialStockPool>> =
        RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).create(SpecialStockApi::class.java)
            .getSpecialStockPool(type)
            .observeOn(AndroidSchedulers.mainThread())
}
