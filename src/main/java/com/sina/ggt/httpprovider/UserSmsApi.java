package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.SmsResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Built by HttpApiFactory.getUserSmsApi against the USER_SMS server.
 */
public interface UserSmsApi {
    /**
     * 发送短信验证码；返回的 token 用于登录时校验
     */
    @FormUrlEncoded
    @POST("api/1/sms/send")
    Observable<SmsResult> getVerifyCode(@Field("phone") String phone,
                                        @Field("deviceToken") String deviceToken,
                                        @Field("version") String version,
                                        @Field("channel") String channel);
}
