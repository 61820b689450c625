package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.CloudPlateRankRequest;
import com.sina.ggt.httpprovider.data.ResultError;
import com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel;
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Built by HttpApiFactory.getXlggMessageApi against the XLGG_MESSAGE server.
 */
public interface XlggMessageApi {
    /**
     * 股票云图：板块排行
     */
    @POST("api/1/stockcloud/plate/rank")
    Observable<ResultError<List<StockCloudPlateRankModel>>> getCloudPlateRank(@Body CloudPlateRankRequest request);

    /**
     * 股票云图：板块内个股排行
     */
    @POST("api/1/stockcloud/plate/detail/rank")
    Observable<ResultError<List<StockCloudPlateDetailRankModel>>> getCloudPlateDetailRank(@Body CloudPlateRankRequest request);
}
