package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.GGTLoginResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Version 2 of the user API (GGT_USER_INFOV2): the one-tap login of the carrier SDK.
 */
public interface GGTUserInfoApiV2 {

    /**
     * 本机号一键登录
     *
     * @param appId      一键登录 SDK 的 appId
     * @param deviceType 设备类型
     * @param deviceName 设备名称
     * @param appKey     一键登录 SDK 的 appKey
     * @param channel    渠道
     * @param source     来源
     * @param token      取号得到的 token
     */
    @FormUrlEncoded
    @POST("user/android/oneKey/login")
    Observable<GGTLoginResult> passwordFreeLogin(@Field("appId") long appId,
                                                 @Field("deviceType") String deviceType,
                                                 @Field("deviceName") String deviceName,
                                                 @Field("appKey") String appKey,
                                                 @Field("channel") String channel,
                                                 @Field("source") String source,
                                                 @Field("token") String token);

    /**
     * 本机号绑定手机并登录
     */
    @FormUrlEncoded
    @POST("user/android/oneKey/bindPhone")
    Observable<GGTLoginResult> passwordFreeBindPhone(@Field("appId") long appId,
                                                     @Field("appSecret") String appSecret,
                                                     @Field("sign") String sign,
                                                     @Field("deeplink") String deeplink,
                                                     @Field("deviceType") String deviceType,
                                                     @Field("deviceName") String deviceName,
                                                     @Field("channel") String channel,
                                                     @Field("token") String token,
                                                     @Field("appKey") String appKey);
}
