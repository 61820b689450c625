/*
 * Declares Retrofit endpoints for a simulated trading account and a trading game: deal, delegate
 * and reset records, holdings, order cancel, account reset, game card counts, banners, profits and
 * activity info. Each is an RxJava 2 Observable that sends its request on subscription. Most
 * endpoints take a map whose entries Retrofit turns into query parameters, or into form fields
 * when the method is @FormUrlEncoded. The interface-wide @JvmSuppressWildcards is what lets
 * Retrofit accept those Map<String, Any?> parameters.
 */
package com.sina.ggt.httpprovider

import com.sina.ggt.httpprovider.data.BannerResult
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulategame.ActiveInfo
import com.sina.ggt.httpprovider.data.simulategame.ProfitEntry
import com.sina.ggt.httpprovider.data.simulategame.UserActivityInfo
import com.sina.ggt.httpprovider.data.simulatetrade.DealOrder
import com.sina.ggt.httpprovider.data.simulatetrade.DelegateOrder
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData
import com.sina.ggt.httpprovider.data.simulatetrade.ResetRecord

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface SimulateTradeApi {

    /**
     * The map entries are sent as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("rjhy-popularize-business/api/1/trade/android/delegate/success")
    fun fetchDealOrder(@FieldMap optional: Map<String, Any?>): Observable<Result<List<DealOrder>>>

    @FormUrlEncoded
    @POST("rjhy-popularize-business/api/1/trade/android/delegate/log")
    fun fetchDelegateOrders(@FieldMap optional: Map<String, Any?>): Observable<Result<List<DelegateOrder>>>

    /**
     * Returns the same DelegateOrder records as fetchDelegateOrders, but as a GET with the map in
     * the query string.
     */
    @GET("rjhy-popularize-business/api/1/trade/android/delegating")
    fun fetchDelegatingOrders(@QueryMap optional: Map<String, Any?>): Observable<Result<List<DelegateOrder>>>

    /**
     * Both arguments are non-null Strings, so both parameters are always sent.
     */
    @GET("rjhy-popularize-business/api/1/trade/android/holdPosition")
    fun getSimulateHold(@Query("token") token: String,
                        @Query("activityId") activityId: String): Observable<Result<HolderData>>

    @GET("rjhy-popularize-business/api/1/trade/android/reset/log")
    fun fetchResetRecords(@QueryMap optional: Map<String, Any?>): Observable<Result<List<ResetRecord>>>

    /**
     * A null argument is left out of the form body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("rjhy-popularize-business/api/1/trade/android/reset")
    fun resetTrade(@Field("token") token: String?,
                   @Field("activityId") activityId: String?,
                   @Field("reason") reason: String?): Observable<Result<Boolean>>


    /**
     * The leading slash makes Retrofit resolve this path from the host root and discard any path
     * in the base URL, unlike every other endpoint in this interface.
     */
    @GET("/rjhy-simulate-trade/api/v2/gift/android/useResetCard")
    fun resetTradeGame(@QueryMap optional: Map<String, Any?>): Observable<Result<Boolean>>


    /**
     * The map entries go into the query string of this GET request.
     */
    @GET("rjhy-popularize-business/api/1/trade/android/cancel")
    fun updateOrder(@QueryMap optional: Map<String, Any?>): Observable<Result<Boolean>>


    @GET("rjhy-simulate-trade/api/v1/activity/android/queryUserHoldPosition")
    fun fetchGameHold(@QueryMap optional: Map<String, Any?>): Observable<Result<HolderData>>

    /**
     * Uses the same path as StockGameApi.isApplyActivity, which decodes the response as
     * ApplyActivityInfo rather than Result<Boolean>.
     */
    @GET("rjhy-simulate-trade/api/v1/activity/android/isApplyActivity")
    fun getUserJoinTradeGame(@QueryMap optional: Map<String, Any?>): Observable<Result<Boolean>>

    @GET("rjhy-simulate-trade/api/v1/share/userActivityInfo")
    fun userActivityInfo(@QueryMap optional: Map<String, Any?>): Observable<Result<UserActivityInfo>>

    //查看用户还有多少张 偷窥卡
    @GET("rjhy-simulate-trade/api/v1/activity/android/queryPeepCardCount")
    fun fetchUserCardNumber(@QueryMap optional: Map<String, Any?>): Observable<Result<Int>>
    //偷窥

    @GET("rjhy-simulate-trade/api/v1/activity/android/usePeepCard")
    fun updateCardCount(@QueryMap optional: Map<String, Any?>): Observable<Result<Boolean>>


    //查看已经成交的记录
    @GET("rjhy-simulate-trade/api/v1/activity/android/queryUserSuccessLog")
    fun fetchGameDealOrder(@QueryMap optional: Map<String, Any?>): Observable<Result<List<DealOrder>>>


    // 查询广告位
    @GET("rjhy-activity-manage/api/v1/activities/pages")
    fun getBannerList(@QueryMap optional: Map<String, Any?>): Observable<BannerResult>

    //交易大赛盈利
    @GET("rjhy-simulate-trade/api/v1/activity/android/queryUserEarnings")
    fun fetchProfitInfo(@QueryMap optional: Map<String, Any?>): Observable<Result<List<ProfitEntry>>>


    //用户还有多少张 重置卡
    @GET("rjhy-simulate-trade/api/v1/activity/android/queryRestCardCount")
    fun queryRestCardCount(@QueryMap optional: Map<String, Any?>): Observable<Result<Int>>


    /**
     * Uses the same path as StockGameApi.queryUserActivityInfo, but decodes the response into
     * ActiveInfo instead of UserGameInfo.
     */
    @GET("rjhy-simulate-trade/api/v1/activity/android/queryUserActivityInfo")
    fun fetchActiveInfo(@QueryMap optional: Map<String, Any?>): Observable<Result<ActiveInfo>>
}
