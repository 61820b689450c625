/*
 * Declares, for Retrofit, the HTTP endpoints of the live room feature: room lists, online users,
 * questions and chat messages, teachers and home recommendations. Each method returns an RxJava 1
 * Observable of Result, so a request runs only when the Observable is subscribed, and the body
 * arrives already converted into the typed Result. Paths are relative and resolve against the base
 * URL of the Retrofit that creates this interface.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.Teacher;
import com.sina.ggt.httpprovider.data.TeacherLiveRoomInfo;
import com.sina.ggt.httpprovider.data.live.HomeHotLive;
import com.sina.ggt.httpprovider.data.live.OnliveUser;
import com.sina.ggt.httpprovider.data.live.QuestionListItemInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface LiveApi {

    //查询主播关联的房间列表
    @GET("room/android/getRoomListByTeacherNo.json")
    Observable<Result<List<TeacherLiveRoomInfo>>> getPublisherRoom(@Query("roomToken") String roomToken,
                                                                   @Query("platform") String platform,
                                                                   @Query("teacherNo") String teacherNo,
                                                                   @Query("companyId") String companyId);

    //获取观众列表
    @GET("room/android/getOnlineUser.json")
    Observable<Result<OnliveUser>> getOnlineUser(@Query("roomNo") String roomNo);

    //获取我的提问
    @GET("script/{channel}/userscript.json")
    Observable<Result<List<QuestionListItemInfo>>> getQuestionsListFirst(@Path("channel") String channel,
                                                                         @Query("userName") String userName,
                                                                         @Query("companyId") long companyId,
                                                                         @Query("roomNo") String roomNo);

    /**
     * 加载n条或更多我的提问
     */
    @GET("script/{channel}/userscript.json")
    Observable<Result<List<QuestionListItemInfo>>> getQuestionsList(@Path("channel") String channel,
                                                                    @Query("userName") String userName,
                                                                    @Query("companyId") long companyId,
                                                                    @Query("roomNo") String roomNo,
                                                                    @Query("scriptId") long scriptId);

    @FormUrlEncoded
    @POST("message/android/{roomNo}/send.json")
    Observable<Result<String>> sendMessage(@Path("roomNo") String roomNo,
                                           @Field("companyId") long companyId,
                                           @Field("token") String token,
                                           @Field("message") String message);


    /**
     * 发送问题
     *
     * @param channel    平台
     * @param roomNo     房间号
     * @param question   问题
     * @param companyId  公司id
     * @param periodNo   课程编号
     * @param platform   平台
     * @param userName   用户名
     */
    @FormUrlEncoded
    @POST("script/{channel}/sendscript.json")
    Observable<Result<String>> sendQuestion(
            @Path("channel") String channel,
            @Field("roomNo") String roomNo,
            @Field("question") String question,
            @Field("companyId") long companyId,
            @Field("periodNo") String periodNo,
            @Field("platform") String platform,
            @Field("userName") String userName);

    /**
     *
     * @param token 登录token
     * @param companyId 公司编号
     * @param roomNo 房间号
     */
    @GET("script/{channel}/getAskCount.json")
    Observable<Result<Integer>> getVisableQuestionNum(@Path("channel") String channel,
                                                      @Query("companyId") long companyId,
                                                      @Query("roomNo") String roomNo,
                                                      @Query("token") String token);

    /**
     * Here companyId is a String path segment, while the other methods send it as a long query or
     * field, so callers must pass the text form.
     */
    @GET("teacher/{channel}/{companyId}/getTeachersByRoomId.json")
    Observable<Result<List<Teacher>>> getTeachersByRoomId(@Path("channel") String channel,
                                                          @Path("companyId") String companyId,
                                                          @Query("roomNo") String roomNo);

    /**
     * 获取直播间推荐
     */
    @Headers("netCache:172800")
    @GET("room/{channel}/getFrontPageRecommend.json")
    Observable<Result<List<HomeHotLive>>> getHomeHotLive(@Path("channel") String channel,
                                                         @Query("companyId") String companyId);

}
