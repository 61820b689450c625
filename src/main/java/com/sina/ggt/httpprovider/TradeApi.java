package com.sina.ggt.httpprovider;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Built by HttpApiFactory.getTradeApi against the TRADE server.
 */
public interface TradeApi {
    /**
     * 个股在交易端的简要信息；不能交易时 data 为空串
     */
    @GET("api/v1/stock/simpleInfo")
    Observable<HashMap<String, Object>> getSimpleInfoFromFd(@Query("code") String code);
}
