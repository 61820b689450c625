package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.FinderPointBean;
import com.sina.ggt.httpprovider.data.FinderPointResult;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Built by HttpApiFactory.getFinderPointApi against the FINDER server.
 */
public interface FinderPointApi {
    /**
     * 登记埋点项目与设备
     */
    @FormUrlEncoded
    @POST("api/finder/project/register")
    Observable<FinderPointResult> registerProjectNameInFinder(@Field("projectName") String projectName,
                                                              @Field("deviceId") String deviceId);

    /**
     * 上报埋点事件
     */
    @POST("api/finder/event/register")
    Observable<FinderPointResult> registerEventInFinder(@Body FinderPointBean bean);
}
