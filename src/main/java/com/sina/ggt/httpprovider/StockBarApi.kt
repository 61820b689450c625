/*
 * Declares Retrofit endpoints for stock-bar posts: post detail, comment pages, per-symbol lists,
 * publishing, activity lists and details, and replying. Unlike the RxJava 2 interfaces in this
 * package, it returns RxJava 1 rx.Observable, so the Retrofit instance that creates it needs an
 * RxJava 1 call adapter. All paths are relative and begin at api/, so they resolve against the
 * base URL of that instance.
 */
package com.sina.ggt.httpprovider

import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.quote.Post
import com.sina.ggt.httpprovider.data.quote.PostActive
import com.sina.ggt.httpprovider.data.stockbar.Replay
import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint
import com.sina.ggt.httpprovider.data.stockbar.StockBarPointComment

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

/**
 * 股吧API入口
 */
interface StockBarApi {

    /**
     * A null query argument is omitted from the URL rather than sent as an empty value.
     */
    @GET("api/1/news/customer/stockbar/detail/android")
    fun stockBarDetail(@Query("token") token: String?, @Query("serverId") serverId: String?, @Query("appCode") appCode: String?,
                       @Query("newsId") newsId: String?): Observable<Result<StockBarPoint>>

    /**
     * Paging values are passed as Strings, not Ints, so a null pageNo or pageSize drops that
     * parameter from the request.
     */
    @GET("api/1/news/customer/stockbar/review/list/android")
    fun stockBarDetailComments(@Query("token") token: String?, @Query("serverId") serverId: String?, @Query("newsId") newsId: String?,
                               @Query("pageNo") pageNo: String?, @Query("pageSize") pageSize: String?): Observable<Result<MutableList<StockBarPointComment>>>


    @GET("api/1/news/customer/stockbar/list/android")
    fun stockBarList(@Query("token") token: String?, @Query("serverId") serverId: String?, @Query("appCode") appCode: String?,
                     @Query("symbol") symbol: String?, @Query("market") market: String?, @Query("pageNo") pageNo: String?,
                     @Query("pageSize") pageSize: String?): Observable<Result<List<StockBarPoint>>>


    /**
     * The Post object is serialized into the request body by the converter configured on the
     * Retrofit instance. The same applies to PostActive below.
     */
    @POST("api/1/news/customer/publish/stockbar/unaudited/android")
    fun stockBarPost(@Body post: Post): Observable<Result<String>>

    @GET("api/1/news/customer/page/list/android/get")
    fun activePointList(@Query("token") token: String?, @Query("columnCode") columnCode: String?,
                        @Query("pageNo") pageNo: String?, @Query("pageSize") pageSize: String?): Observable<Result<List<StockBarPoint>>>

    @GET("api/1/news/customer/news/detail/android")
    fun activeNewsDetail(@Query("token") token: String?, @Query("serverId") serverId: String?, @Query("appCode") appCode: String?,
                         @Query("newsId") newsId: String?): Observable<Result<StockBarPoint>>

    @POST("api/1/news/customer/publish/unaudited/android")
    fun activePost(@Body activity: PostActive): Observable<Result<Any>>

    /**
     * Every argument is a form field. A null one, such as a missing parentId, is left out of the
     * body.
     */
    @FormUrlEncoded
    @POST("api/1/review/customer/reviews/android")
    fun publisherComment(@Field("token") token: String?, @Field("newsId") newsId: String?,
                         @Field("parentId") parentId: String?, @Field("content") content: String?,
                         @Field("column") column: String?): Observable<Result<Replay>>
}
