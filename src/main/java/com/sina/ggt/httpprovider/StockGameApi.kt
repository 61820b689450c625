/*
 * Declares Retrofit endpoints for a stock trading game: signup counts and signup, user game info,
 * news and community lists, peep cards, rankings, bonuses and likes. Each is an RxJava 2
 * Observable that sends its request when subscribed. Map parameters are typed Map<String,
 * String?>. String is final, so Kotlin emits no wildcard and no @JvmSuppressWildcards is needed,
 * but a null value in the map still makes Retrofit throw. Several paths are shared with other
 * interfaces in this package, with different parameters or response types.
 */
package com.sina.ggt.httpprovider

import com.sina.ggt.httpprovider.data.ActivityInfoData
import com.sina.ggt.httpprovider.data.NewsData
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockDayRank
import com.sina.ggt.httpprovider.data.UserBonus
import com.sina.ggt.httpprovider.data.UserGameInfo
import com.sina.ggt.httpprovider.data.simulateStock.ApplyActivityInfo
import com.sina.ggt.httpprovider.data.simulateStock.Bonus
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess
import com.sina.ggt.httpprovider.data.simulateStock.MarqueeData
import com.sina.ggt.httpprovider.data.simulateStock.SimulateGameTime

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface StockGameApi {

    @GET("rjhy-simulate-trade/api/v1/activity/android/queryApplyCount")
    fun queryApplyCount(@Query("activityId") activityId: String?): Observable<Result<SimulateGameTime>>

    @GET("rjhy-simulate-trade/api/v1/activity/android/queryUserActivityInfo")
    fun queryUserActivityInfo(@QueryMap optional: Map<String, String?>): Observable<Result<UserGameInfo>>

    /**
     * A null activityId or serverId is left out of the query string.
     */
    @GET("rjhy-simulate-trade/api/v1/activity/android/apply")
    fun applyGame(@Query("activityId") activityId: String?, @Query("serverId") serverId: String?): Observable<Result<JoinGameSuccess>>

    /**
     * The response is decoded straight into NewsData, not into the Result wrapper most endpoints
     * use.
     */
    @GET("rjhy-news/api/1/android/news/list")
    fun getGameNewsList(@QueryMap optional: Map<String, String?>): Observable<NewsData>

    /**
     * sharePage is a non-null Int, so it is always sent as decimal text.
     */
    @GET("rjhy-simulate-trade/api/v1/share/obtainPeepCard")
    fun obtainPeepCard(@Query("token") token: String?, @Query("activityId") activityId: String?, @Query("sharePage") sharePage: Int): Observable<Result<Boolean>>

    @GET("rjhy-simulate-trade/api/v1/activity/android/queryLastActivityInfo")
    fun queryLastActivityInfo(@Query("activityId") activityId: String?): Observable<Result<List<MarqueeData>>>


    @GET("rjhy-circle/api/1/news/customer/page/list/android/get")
    fun getCommunication(@QueryMap optional: Map<String, String?>): Observable<ActivityInfoData>

    /**
     * The stock and td rankings differ only in one path segment, and both decode into
     * StockDayRank.
     */
    @GET("rjhy-simulate-trade/api/v2/rank/android/stock/getDailyEarningsRank")
    fun getDailyEarningsRank(@QueryMap optional: Map<String, String?>): Observable<Result<StockDayRank>>

    @GET("rjhy-simulate-trade/api/v2/rank/android/td/getDailyEarningsRank")
    fun getGoldEarningsRank(@QueryMap optional: Map<String, String?>): Observable<Result<StockDayRank>>

    @GET("rjhy-simulate-trade/api/v2/bonus/android/getUserBonus")
    fun getUserBonus(@QueryMap optional: Map<String, String?>): Observable<Result<Bonus>>

    @GET("rjhy-simulate-trade/api/v2/bonus/android/getUnreceivedBonus")
    fun getUnreceivedBonus(@QueryMap optional: Map<String, String?>): Observable<Result<List<Bonus>>>

    /**
     * Uses the same path as RjhyKeplerBusinessApi.newsSupport but adds a serverId field. Null
     * fields are omitted from the body.
     */
    @FormUrlEncoded
    @POST("rjhy-circle/api/1/review/customer/support/news/android")
    fun doLike(@Field("token") token: String?, @Field("serverId") serverId: String?, @Field("newsId") newsId: String?):Observable<Result<Any>>

    @FormUrlEncoded
    @POST("rjhy-circle/api/1/review/customer/unSupport/news/android")
    fun doUnLike(@Field("token") token: String?, @Field("serverId") serverId: String?, @Field("newsId") newsId: String?):Observable<Result<Any>>

    /**
     * Uses the same path as SimulateTradeApi.getUserJoinTradeGame, but decodes the response as
     * ApplyActivityInfo with no Result wrapper.
     */
    @GET("rjhy-simulate-trade/api/v1/activity/android/isApplyActivity")
    fun isApplyActivity(@QueryMap optional: Map<String, String?>): Observable<ApplyActivityInfo>

    /**
     * This is a v1 bonus path, unlike the v2 paths of getUserBonus and getUnreceivedBonus above.
     */
    @GET("rjhy-simulate-trade/api/v1/bonus/android/getUserBonusInfo")
    fun getUserBonusInfo(@QueryMap optional: Map<String, String?>): Observable<Result<UserBonus>>
}
