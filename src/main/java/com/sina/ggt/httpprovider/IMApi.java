package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Built by HttpApiFactory.getIMApi against the RJHY_IM server.
 */
public interface IMApi {
    /**
     * 为用户开通即时通讯账号
     */
    @FormUrlEncoded
    @POST("api/1/im/user/init")
    Observable<Result> init(@Field("token") String token, @Field("userId") long userId);
}
