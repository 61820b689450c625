/*
 * Retrofit call that fetches a list of video URLs for one video, sent as the videoId query
 * parameter.
 */
package com.sina.ggt.httpprovider.live;

import com.sina.ggt.httpprovider.data.DefinationData;
import com.sina.ggt.httpprovider.data.Result;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface DefinationApi {
    @GET("api/1/android/vod/video/url/list")
    Observable<Result<DefinationData>> queryDefination(@Query("videoId") String preVideoId);
}
