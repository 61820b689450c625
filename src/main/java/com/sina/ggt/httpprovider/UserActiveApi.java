/*
 * Retrofit interface for promotion endpoints: reporting a user's device activity, fetching a QR
 * code with its URL, and fetching a group bid, each returned as an RxJava 1 Observable of Result.
 * Paths are relative to the base URL of the Retrofit that creates it, and each @Query argument
 * becomes a query parameter that Retrofit leaves out when the argument is null.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.wechat.BidBean;
import com.sina.ggt.httpprovider.data.wechat.QrCodeAndUrl;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface UserActiveApi {

    /**
     * The fixed os=android stays in the path and the annotated parameters are appended after it;
     * the osName argument is sent under the key osVersion.
     */
    @GET("rjhy-promotion/api/v1/active?os=android")
    Observable<Result> doUserActive(@Query("ip") String ip, @Query("id") String id,
                                                   @Query("brand") String brand, @Query("device") String device,
                                                   @Query("osVersion") String osName, @Query("oaId") String oaId,
                                                   @Query("position") String position);

    /**
     * 获取二维码
     */
    @GET("promotion-service/user/dispatch/get/externalContact/qcCode/url")
    Observable<Result<QrCodeAndUrl>> getQrCode(@Query("token") String token,
                                                              @Query("channel") String channel,
                                                              @Query("osName") String osName,
                                                              @Query("source") String source,
                                                              @Query("idfa") String idfa);

    /**
     * 获取bid
     */
    @GET("promotion-service/wechatGroups/groupId")
    Observable<Result<BidBean>> getBid(@Query("token") String token,
                                                      @Query("appCode") String appCode,
                                                      @Query("channel") String channel,
                                                      @Query("osName") String osName);
}
