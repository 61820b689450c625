package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.PromotionBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Built by HttpApiFactory.getPromotionApi against the PROMOTION server.
 */
public interface PromotionApi {
    /**
     * 推广归因：该手机号是否来自推广活动
     */
    @GET("api/v1/promotion/check")
    Observable<PromotionBean> doPromotion(@Query("phone") String md5Phone);
}
