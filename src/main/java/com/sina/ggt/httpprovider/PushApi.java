package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Built by HttpApiFactory.getPushApi against the PUSH_DISPATCH server.
 */
public interface PushApi {
    /**
     * 上传推送 clientId，imei 无权限时为 null 并被省略
     */
    @FormUrlEncoded
    @POST("api/1/push/token/save")
    Observable<Result<String>> savePushToken(@Field("channel") String channel,
                                             @Field("token") String token,
                                             @Field("userId") String userId,
                                             @Field("clientId") String clientId,
                                             @Field("deviceId") String deviceId,
                                             @Field("appCode") String appCode,
                                             @Field("version") String version,
                                             @Field("imei") String imei);
}
