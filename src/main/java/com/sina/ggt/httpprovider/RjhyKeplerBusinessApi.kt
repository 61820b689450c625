/*
 * Declares Retrofit endpoints for news banners, headlines, subject columns, article lists, follow
 * (concern) actions, likes and a paged follow list. Each returns an RxJava 2 Observable that sends
 * the HTTP request when subscribed, and every subscription sends its own request. Retrofit builds
 * the implementation from the annotations: map parameters become query strings, RequestBody
 * parameters are sent unchanged as the POST body, and @Field values are form-encoded. All paths
 * are relative to the base URL except getHotTheme's, whose leading slash makes Retrofit resolve it
 * from the host root.
 */
package com.sina.ggt.httpprovider

import com.sina.ggt.httpprovider.data.ColumnInfo
import com.sina.ggt.httpprovider.data.MyFollowEntity
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.HotThemeEntity
import com.sina.ggt.httpprovider.data.news.SubjectArticleEntity
import com.sina.ggt.httpprovider.data.news.SubjectNews
import com.sina.ggt.httpprovider.data.news.TopNewsBannerEntity
import com.sina.ggt.httpprovider.data.news.TopNewsColumnEntity
import com.sina.ggt.httpprovider.data.news.TopNewsListEntity

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface RjhyKeplerBusinessApi {

    @get:GET("rjhy-kepler-business/api/kepler/1/android/news/getBannerNews")
    val bannerNews: Observable<Result<ArrayList<TopNewsBannerEntity>>>

    @GET("rjhy-kepler-business/api/kepler/1/android/news/getHeadlinesNews")
    fun getHeadlinesNews(@QueryMap params: MutableMap<String, Any>): Observable<Result<TopNewsListEntity>>

    @GET("rjhy-kepler-business/api/kepler/1/android/news/subject/column")
    fun getRecColumns(@QueryMap params: MutableMap<String, Any>): Observable<Result<TopNewsColumnEntity>>

    /**
     * Because of the leading slash, Retrofit drops any path the base URL carries. For a base URL
     * ending in /gw/, the request goes to /rjhy-kepler-business/... on the same host, not to
     * /gw/rjhy-kepler-business/... as its siblings do.
     */
    @GET("/rjhy-kepler-business/api/kepler/1/android/news/getHotTheme")
    fun getHotTheme(): Observable<Result<HotThemeEntity>>

    @GET("rjhy-news/api/1/news/subject/getDynamic")
    fun fetchLabels(@QueryMap params: MutableMap<String, Any>): Observable<Result<String>>

    /**
     * The caller builds the RequestBody, including its media type, and Retrofit sends it as-is
     * without a converter. The other two POST list endpoints below work the same way.
     */
    @POST("rjhy-kepler-business/api/kepler/1/android/news/subCode/list")
    fun getNewsListBySubCode(@Body body: RequestBody): Observable<Result<SubjectArticleEntity>>

    @POST("rjhy-kepler-business/api/kepler/1/android/news/list")
    fun getNewsListBySubject(@Body body: RequestBody): Observable<Result<SubjectArticleEntity>>

    @GET("rjhy-news/api/1/android/column/page/subjectByToken")
    fun fetchSubjectList(@QueryMap params: MutableMap<String, Any>): Observable<Result<MutableList<ColumnInfo>>>

    @GET("rjhy-news/api/1/news/column/subject/news")
    fun fetchHotColumnList(@Query("subjectCode") subjectCode: String): Observable<Result<List<ColumnInfo>>>

    @POST("rjhy-kepler-business/api/kepler/1/android/news/concern/list")
    fun getNewsConcernList(@Body body: RequestBody): Observable<Result<ArrayList<SubjectNews>>>

    @GET("rjhy-news/api/1/news/column/subject/searchByToken")
    fun searchSubjectByToken(@QueryMap params: HashMap<String, Any>): Observable<Result<ArrayList<RecommendAuthor>>>

    /**
     * For this and the next two concern endpoints, a null argument leaves that query parameter out
     * of the URL instead of sending an empty value.
     */
    @GET("rjhy-news/api/1/android/concern/disUserConcern")
    fun disUserConcern(@Query("token") token: String?, @Query("serverId") serverId: String?, @Query("code") code: String?, @Query("appCode") appCode: String?, @Query("refType") refType: String?): Observable<Result<RecommendAuthor>>

    @GET("rjhy-news/api/1/android/concern/userConcern")
    fun doUserConcern(@Query("token") token: String?, @Query("serverId") serverId: String?, @Query("code") code: String?, @Query("appCode") appCode: String?, @Query("refType") refType: String?): Observable<Result<RecommendAuthor>>

    @GET("rjhy-news/api/1/android/concern/updatePushStatus")
    fun updatePushStatus(@Query("token") token: String?, @Query("serverId") serverId: String?, @Query("code") code: String?, @Query("appCode") appCode: String?, @Query("refType") refType: String?, @Query("isPushMsg") isPushMsg: Int): Observable<Result<RecommendAuthor>>


    @FormUrlEncoded
    @POST("rjhy-circle/api/1/review/customer/support/news/android")
    fun newsSupport(@Field("newsId") newsId: String?, @Field("token") token: String?):Observable<Result<Any>>

    @FormUrlEncoded
    @POST("rjhy-circle/api/1/review/customer/unSupport/news/android")
    fun newsUnSupport(@Field("newsId") newsId: String?, @Field("token") token: String?):Observable<Result<Any>>

    @GET("rjhy-news/api/1/android/column/detailByToken")
    fun getColumnDetailByToken(@Query("columnCode") code: String?, @Query("token") token: String?, @Query("serverId") serverId: String?): Observable<Result<RecommendAuthor>>

    /**
     * The key here is lowercase appcode, unlike appCode on the concern endpoints. The Int paging
     * and refType values are non-null, so they are always sent as decimal text.
     */
    @GET("rjhy-news/api/1/news/concern/refType/getUserConcernList")
    fun getFocusList(@Query("appcode") appcode: String?, @Query("token") token: String?,
                     @Query("serverId") serverId: String?, @Query("pageNo") pageNo: Int,
                     @Query("refType") refType: Int, @Query("pageSize") pageSize: Int): Observable<Result<ArrayList<MyFollowEntity>>>
}
