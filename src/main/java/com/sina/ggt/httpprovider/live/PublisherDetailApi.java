/*
 * Three calls that LiveApiFactory builds against the NEW_STOCK server type. They fetch author
 * detail by id and a clock-in count for a concern code and type, and they POST a subscription
 * message as a JSON body.
 */
package com.sina.ggt.httpprovider.live;

import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.live.PublisherData;
import com.sina.ggt.httpprovider.data.user.WechatOnceMessage;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PublisherDetailApi {

    @GET("rjhy-news/api/1/android/author/detail")
    Observable<Result<PublisherData>> getPublisherDetail(@Query("id") String id);

    @GET("rjhy-kepler-business/api/business/1/fan/android/clock/in")
    Observable<Result<Integer>> getClockInData(@Query("concernCode") String concernCode, @Query("concernType") String concernType);

    /**
     * Result is used raw here, so its payload type is unchecked; the message object is serialized
     * into the request body by the Retrofit converter.
     */
    @POST("rjhy-wechat-platform/api/platform/push/public/subscribe")
    Observable<Result> postWeChatOnceMessage(@Body WechatOnceMessage message);
}
