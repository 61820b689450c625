/*
 * Declares Retrofit calls for activity listings and message libraries, each returning an RxJava
 * Observable that sends its request when subscribed. The first four calls hit the same pages
 * endpoint and differ only in which query parameters they add. Retrofit leaves out any @Query
 * whose String value is null, while int parameters such as showPermission are always sent.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.BannerDataResult;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.HomeMessageData;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Banner接口
 */
public interface BannerApi {

    //广告位
    @GET("api/v1/activities/pages")
    Observable<BannerResult> getBanner(@QueryMap Map<String, String> options, @Query("phone") String phone);

    /**
     * This is the only listing call that sends channel. Otherwise it matches getBannerList
     * parameter for parameter and in the same order, so both build the same URL when channel is
     * null.
     */
    @GET("api/v1/activities/pages")
    Observable<BannerResult> getSplashList(@Query("activityStatus") String activityStatus, @Query("activityType") String activityType,
                                                    @Query("applicationCode") String applicationCode, @Query("hiddenStatus") String hiddenStatus,
                                                    @Query("position") String position, @Query("channel") String channel,
                                                    @Query("showPermission") int showPermission, @Query("phone") String mobile);

    @GET("api/v1/activities/pages")
    Observable<BannerResult> getBannerList(@Query("activityStatus") String activityStatus, @Query("activityType") String activityType,
                                                    @Query("applicationCode") String applicationCode, @Query("hiddenStatus") String hiddenStatus,
                                                    @Query("position") String position, @Query("showPermission") int showPermission, @Query("phone") String mobile);

    // 缓存两天
    @Headers("netCache:172800")
    @GET("api/v1/activities/pages")
    Observable<BannerResult> getHomeBannerList(@Query("activityStatus") String activityStatus, @Query("activityType") String activityType,
                                                        @Query("applicationCode") String applicationCode, @Query("hiddenStatus") String hiddenStatus,
                                                        @Query("position") String position, @Query("showPermission") int showPermission,
                                                        @Query("direction") String order, @Query("orderBy") String orderBy, @Query("phone") String mobile);

    /**
     * Uses the all endpoint instead of pages and is parsed as BannerDataResult. marketingDeleted
     * is an int, so it is always sent, while seasonNo and studioNo drop out of the URL when null.
     */
    @GET("api/v1/activities/all")
    Observable<BannerDataResult> getLiveTopAd(@Query("activityStatus") String activityStatus, @Query("activityType") String activityType,
                                                       @Query("hiddenStatus") String hiddenStatus, @Query("marketingDeleted") int marketingDeleted,
                                                       @Query("seasonNo") String seasonNo, @Query("studioNo") String studioNo, @Query("phone") String mobile);

    /**
     * Takes only libraryCode. The reply is parsed as a Result wrapping a list of HomeMessageData
     * rather than as one of the banner result types.
     */
    @GET("api/v1/libraryDetails/all")
    Observable<Result<List<HomeMessageData>>> getHomeMessageList(@Query("libraryCode") String libraryCode);
}
