/*
 * Declares Retrofit endpoints for automatic push settings and message counts, stock vote topics
 * and a bullet-comment user list. Like StockBarApi, it returns RxJava 1 rx.Observable. Every
 * endpoint is a GET whose arguments go in the query string.
 */
package com.sina.ggt.httpprovider

import com.sina.ggt.httpprovider.data.MessageSettingInfo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult
import com.sina.ggt.httpprovider.data.quote.UserBarrageListEntity
import com.sina.ggt.httpprovider.data.stockbar.VoteInfo

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface StockSilverBusinessApi {
    @GET("api/1/push/automatically/android/queryPushStatus")
    fun getMessageSettings(@Query("token") token: String?, @Query("serverId") serverId: String?, @Query("appCode") appCode: String?): Observable<Result<MessageSettingInfo>>

    /**
     * The five flags are non-null Ints, so all of them are always sent. The token, serverId and
     * appCode strings are dropped from the URL when null.
     */
    @GET("api/1/push/automatically/android/updatePushStatus")
    fun updatePushStatus(@Query("token") token: String?, @Query("serverId") serverId: String?, @Query("appCode") appCode: String?, @Query("isNoon") isNoon: Int, @Query("isEvening") isEvening: Int,
                         @Query("isWeekly") isWeekly: Int, @Query("isFinancialReport") isFinancialReport: Int, @Query("isStockChange") isStockChange: Int): Observable<Result<Any>>

    /**
     * The response is decoded straight into PushMessageResult rather than into the Result wrapper.
     */
    @GET("api/1/push/automatically/android/count")
    fun getAutoMessage(@Query("token") token: String?, @Query("serverId") serverId: String?, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Observable<PushMessageResult>

    @GET("api/1/android/topic/getTopic")
    fun stockVoteInfo(@Query("serverId") serverId: String?, @Query("location") location: String?): Observable<Result<VoteInfo>>

    @GET("api/1/android/topic/answerTopic")
    fun stockVote(@Query("serverId") serverId: String?, @Query("topicId") topicId: String?, @Query("answer") answer: String?): Observable<Result<VoteInfo>>

    @get:GET("api/3/android/stock/diagnosis/userBarragelist")
    val danMuUserList: Observable<Result<ArrayList<UserBarrageListEntity>>>
}
