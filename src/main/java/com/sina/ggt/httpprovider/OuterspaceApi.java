/*
 * Retrofit interface with a single form-encoded POST to the promotion service.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Result is raw, so the body's type is unchecked; subscribe is sent as an int field.
 */
public interface OuterspaceApi {
    /**
     * 我要领取-关注邀请码接口
     */
    @FormUrlEncoded
    @POST("api/promotion-service/user/dispatch/focus/invitation/upd")
    Observable<Result> focusInvitation(@Field("token") String token,
                                       @Field("invitationCode") String invitationCode,
                                       @Field("subscribe") int subscribe
    );
}
