/*
 * Retrofit declarations for live-room calls. They cover sending chat messages, loading a room and
 * its teachers, selected comments, bulletins and past periods, stream and video URLs, hit counts
 * and likes, reservations, recommended videos and mute status. Each call returns an RxJava
 * Observable, mostly around a Result envelope, while querySelected and getTeacherAndAssistant
 * return their own response types. The queryRoomTeachers path starts with a slash, so Retrofit
 * resolves it from the host root rather than under the base URL's path. That call also fixes
 * company id 101 in its path, where getTeachersByRoomId takes the id as an argument.
 */
package com.sina.ggt.httpprovider.live;

import com.sina.ggt.httpprovider.data.BaijiayunLiveURLResponse;
import com.sina.ggt.httpprovider.data.BaijiayunVideoResponse;
import com.sina.ggt.httpprovider.data.Bulletin;
import com.sina.ggt.httpprovider.data.LiveRoomTeacher;
import com.sina.ggt.httpprovider.data.LiveUrl;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.NewPreviousVideo;
import com.sina.ggt.httpprovider.data.RecommendVideoInfo;
import com.sina.ggt.httpprovider.data.ReservationInfo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.TeacherAndAssistantReault;
import com.sina.ggt.httpprovider.data.ZanCount;
import com.sina.ggt.httpprovider.data.live.BjyDefination;
import com.sina.ggt.httpprovider.data.live.NewCommentResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 直播相关接口
 */

public interface NewLiveApi {

    /**
     * Form-encoded POST: roomNo fills the path and the other five arguments go as form fields.
     * companyId is a long here, while getRoomByRoomNo takes it as an int.
     */
    @FormUrlEncoded
    @POST("message/android/{roomNo}/send.json")
    Observable<Result<String>> sendMessage(
            @Path("roomNo") String roomNo, @Field("platform") String platform,
            @Field("companyId") long companyId, @Field("token") String token,
            @Field("message") String message, @Field("periodNo") String periodNo);

    /**
     * roomNo and companyId are both path segments; periodNo is a query parameter, and Retrofit
     * leaves out a query parameter whose value is null.
     */
    @GET("room/android/{companyId}/getRoomByRoomNo/{roomNo}.json")
    Observable<Result<NewLiveRoom>> getRoomByRoomNo(
            @Path("roomNo") String roomNo, @Path("companyId") int companyId,
            @Query("periodNo") String periodNo);

    /**
     * Returns NewCommentResult directly rather than inside Result, so callers read the status from
     * that type.
     */
    @GET("view/top/android/{roomNo}/listuserView.json")
    Observable<NewCommentResult> querySelected(@Path("roomNo") String roomNo,
                                               @Query("companyId") long companyId,
                                               @Query("periodNo") String periodNo,
                                               @Query("token") String token);

    /**
     * 获取历史公告
     */
    @GET("bulletin/android/room.json")
    Observable<Result<List<Bulletin>>> queryHistoryBulletin(@Query("roomNo") String roomNo, @Query("createTime") long createTime);

    /**
     * 查询往期直播
     *
     * @param roomNo   房间号
     */
    @GET("period/android/getPeriodPage.json")
    Observable<Result<List<NewPreviousVideo>>> getPreviousVideo(@Query("roomNo") String roomNo,
                                                                @Query("sortType") int sortType,
                                                                @Query("pageNo") int pageNo,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("hasCurrent") boolean hasCurrent,
                                                                @Query("hasVideo") boolean hasVideo);

    /**
     * Stream-URL lookup keyed only by room number, unlike queryRecordUrl, which also sends
     * periodNo and two tokens.
     */
    @GET("room/android/baijiayun/stream/url")
    Observable<Result<BaijiayunLiveURLResponse>> queryBaijiayunLiveURL(
            @Query("roomNo") String roomNo);

    /**
     * Video-URL lookup keyed by videoId; the data call declared next takes the same videoId query
     * key.
     */
    @GET("room/android/baijiayun/video/url")
    Observable<Result<BaijiayunVideoResponse>> queryBaijiayunVideoURL(
            @Query("videoId") String videoId);

    //    百家云清晰度选择
    @GET("room/android/baijiayun/video/data/url")
    Observable<Result<BjyDefination>> baijiayunDefinaton(@Query("videoId") String videoId);



    /**
     * All four arguments are query parameters, so both tokens travel in the URL itself; any that
     * are null are left out by Retrofit.
     */
    @GET("room/android/aliyunLubo/video/getVideoUrlByRoomNo.json")
    Observable<Result<LiveUrl>> queryRecordUrl(@Query("roomNo") String roomNo,
                                               @Query("periodNo") String periodNo,
                                               @Query("roomToken") String roomToken,
                                               @Query("token") String token);

    /**
     * 获取老师列表
     */
    @GET("/teacher/android/101/getTeachersByRoomId.json")
    Observable<Result<List<LiveRoomTeacher>>> queryRoomTeachers(@Query("roomNo") String roomNo,
                                                                @Query("isHide") int isHide);


    /**
     * Form of queryRoomTeachers with the company id as a path argument; its relative path resolves
     * under the base URL's path.
     */
    @GET("teacher/android/{companyId}/getTeachersByRoomId.json")
    Observable<Result<List<LiveRoomTeacher>>> getTeachersByRoomId(
            @Path("companyId") int companyId, @Query("roomNo") String roomNo,
            @Query("isHide") int isHide);


    /**
     * Returns TeacherAndAssistantReault directly rather than inside a Result envelope.
     */
    @GET("teacher/android/getTeacherAndAssistant.json")
    Observable<TeacherAndAssistantReault> getTeacherAndAssistant(
            @Query("roomNo") String roomNo);

    /**
     * Reads the room's current hit count as a ZanCount; sendThumbUp below posts a new hit.
     */
    @GET("room/android/hit/getRoomHit.json")
    Observable<Result<ZanCount>> getHits(@Query("roomNo") String roomNo);

    /**
     * 点赞；关注直播间也走这里（type 为 follow）
     */
    @FormUrlEncoded
    @POST("room/android/hit/sendThumbUp.json")
    Observable<Result<String>> sendThumbUp(
            @Field("roomNo") String roomNo, @Field("periodNo") String periodNo,
            @Field("type") String type, @Field("thumbUpType") String thumbUpType,
            @Field("roomToken") String roomToken);

    /**
     * 查询预约状态
     */
    @GET("room/android/reserve/getReserveStatus.json")
    Observable<Result<ReservationInfo>> reserveStatus(@Query("roomNo") String roomNo,
                                                      @Query("roomToken") String roomToken,
                                                      @Query("periodNo") String periodNo);

    /**
     * 预约或取消预约，结果里的 order 说明现在的状态
     */
    @FormUrlEncoded
    @POST("room/android/reserve/reserve.json")
    Observable<Result<ReservationInfo>> reserveRoom(@Field("roomNo") String roomNo,
                                                    @Field("roomToken") String roomToken,
                                                    @Field("periodNo") String periodNo);

    /**
     * 推荐视频；periodNo 为 null 时不发送
     */
    @GET("room/android/{companyId}/getRecommendVideos.json")
    Observable<Result<List<RecommendVideoInfo>>> getRecommendVideos(
            @Path("companyId") int companyId, @Query("periodNo") String periodNo);

    /**
     * 直播间发消息（带消息类型），roomToken 标识发送人
     */
    @FormUrlEncoded
    @POST("message/android/{roomNo}/sendRoomMessage.json")
    Observable<Result<String>> sendMessage(
            @Field("message") String message, @Field("token") String token,
            @Field("type") String type, @Path("roomNo") String roomNo,
            @Field("roomToken") String roomToken);

    /**
     * 查询当前用户在直播间是否被禁言
     */
    @GET("message/android/{roomNo}/getMuteStatus.json")
    Observable<Result<Boolean>> getMuteStatus(@Path("roomNo") String roomNo,
                                              @Query("roomToken") String roomToken);

}
