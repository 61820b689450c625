/*
 * Declares Retrofit calls for the stock-monitoring alert lists, their detail and category pages, a
 * home diagnosis list and a concept lookup, each returning an RxJava Observable that sends the
 * request on subscription. Paths carry their own api/1 or api/2 version segment, so the base
 * address must stop above it. Every call except the detail post passes its arguments as query
 * parameters.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.KCStockResult;
import com.sina.ggt.httpprovider.data.godeye.GodEyeCategoryListResult;
import com.sina.ggt.httpprovider.data.godeye.GodEyeDetailBlackListResult;
import com.sina.ggt.httpprovider.data.godeye.GodEyeHomeResult;
import com.sina.ggt.httpprovider.data.godeye.GodEyeNewestResult;
import com.sina.ggt.httpprovider.data.godeye.GodEyeOptionalResult;
import com.sina.ggt.httpprovider.data.quote.select.StarStockResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * serverId is an int here, and limit and needQuote are primitives, so they are always sent, with
 * needQuote rendered as true or false. Retrofit drops String arguments left null from the request.
 */
public interface GodEyeApi {

    /**
     * 智能监控
     *
     * @param token    加密参数
     * @param serverId 券商id
     */
    @GET("api/1/blacklist/android/front/all")
    Observable<GodEyeHomeResult> getGodEyeHomeData(@Query("token") String token, @Query("serverId") int serverId);

    /**
     * 预警剧集
     *
     * @param token    加密参数
     * @param serverId 券商id
     */
    @GET("api/1/blacklist/android/front/optional")
    Observable<GodEyeOptionalResult> getGodEyeOptionalData(@Query("token") String token, @Query("serverId") int serverId);

    /**
     * 最新预警
     *
     * @param token    加密参数
     * @param serverId 券商id
     * @param limit    分页大小
     */
    @GET("api/1/blacklist/android/front/newest")
    Observable<GodEyeNewestResult> getGodEyeNewestData(@Query("token") String token, @Query("serverId") int serverId, @Query("limit") int limit, @Query("needQuote") boolean needQuote);


    /**
     * 监控剧数详情页
     *
     * @param token        加密参数
     * @param ei           必传参数（非个股剧数ei，详情页为变动号，个股剧数详情页ei为市场代码exchange+code）
     * @param exchange     交易所
     * @param market       市场
     * @param code         股票代码
     * @param name         股票名称
     */
    @FormUrlEncoded
    @POST("api/1/blacklist/android/detail/stock")
    Observable<GodEyeDetailBlackListResult> getGodEyeDetailBlackListData(@Field("token") String token, @Field("ei") String ei,
                                                                  @Field("exchange") String exchange,
                                                                  @Field("market") String market,
                                                                  @Field("code") String code,
                                                                  @Field("name") String name);

    /**
     * 获取预测类别列表
     */
    @GET("api/1/blacklist/android/category/stock")
    Observable<GodEyeCategoryListResult> getGodEyeCategoryListData(@Query("token") String token, @Query("categoryCode") String categoryCode,
                                                            @Query("market") String market,
                                                            @Query("code") String code);


    /**
     * @param dataSourceType 数据源类型
     */
    @GET("api/2/android/home/stock/diagnosis")
    Observable<StarStockResult> getAIStarStock(@Query("dataSourceType") String dataSourceType);


    /**
     * Sends one quoteCode query and is parsed as KCStockResult. Unlike the blacklist calls it
     * takes no token, and getAIStarStock likewise takes none.
     */
    @GET("api/1/stocksWithTodayIncrease")
    Observable<KCStockResult> getKCConcept(@Query("quoteCode") String quoteCode);
}
