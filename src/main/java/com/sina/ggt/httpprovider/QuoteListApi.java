package com.sina.ggt.httpprovider;

import com.lorneza.data.result.ComexListResult;
import com.lorneza.data.result.FdResult;
import com.sina.ggt.httpprovider.data.BKFinanceRequest;
import com.sina.ggt.httpprovider.data.BKFinanceResult;
import com.sina.ggt.httpprovider.data.ElementStock;
import com.sina.ggt.httpprovider.data.GGRankResult;
import com.sina.ggt.httpprovider.data.GZStock;
import com.sina.ggt.httpprovider.data.HSRankQuoteRequest;
import com.sina.ggt.httpprovider.data.HSRankQuoteResult;
import com.sina.ggt.httpprovider.data.HotStock;
import com.sina.ggt.httpprovider.data.MGRankResult;
import com.sina.ggt.httpprovider.data.OverviewDistribution;
import com.sina.ggt.httpprovider.data.ProfitStock;
import com.sina.ggt.httpprovider.data.QuoteAlarm;
import com.sina.ggt.httpprovider.data.QuoteSector;
import com.sina.ggt.httpprovider.data.RFDataList;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SearchHotStock;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.sina.ggt.httpprovider.data.StrategyPickStock;
import com.sina.ggt.httpprovider.data.ThemeStock;
import com.sina.ggt.httpprovider.data.TodayPosition;
import com.sina.ggt.httpprovider.data.UsIndexComponent;
import com.sina.ggt.httpprovider.data.ZTGeneData;
import com.sina.ggt.httpprovider.data.optional.ResearchReportListResult;
import com.sina.ggt.httpprovider.data.optional.ResearchReportRequestBean;
import com.sina.ggt.httpprovider.data.optional.fundFlow.OptionalFundFlowResponseBean;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseBean;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsRequestBean;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsResult;
import com.sina.ggt.httpprovider.data.quote.NewsDeliver;
import com.sina.ggt.httpprovider.data.quote.ReportProfitInfo;
import com.sina.ggt.httpprovider.data.quote.ReportRatingInfo;
import com.sina.ggt.httpprovider.data.quote.ResearchReportListInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Quote lists, rankings and stock-related data of the QUOTE_LIST server, built by
 * HttpApiFactory.getQuoteListApi. Paths have no leading slash, so they resolve under the base
 * URL's path.
 */
public interface QuoteListApi {

    //-------------------- 热搜与股票池 --------------------

    /**
     * 热搜股票
     */
    @GET("api/1/stock/hotSearch/list")
    Observable<Result<List<SearchHotStock>>> getHotStockList();

    /**
     * 记录一次股票搜索，用于热搜统计
     */
    @FormUrlEncoded
    @POST("api/1/stock/hotSearch/add")
    Observable<Result<Object>> addHotSearch(@Field("market") String market, @Field("symbol") String symbol);

    /**
     * 免费版盈利股票池（新浪格式）
     */
    @GET("api/1/stock/pool/profit/free")
    Observable<SinaResult<ProfitStock>> getStock50FreeList();

    /**
     * 精选股票池
     */
    @GET("api/1/stock/pool/list")
    Observable<Result<List<HotStock>>> getStock50List();

    /**
     * 按样本、盈利、免费三个条件筛选股票池，每个参数为 1 时生效
     */
    @GET("api/1/stock/pool/filter")
    Observable<Result<List<HotStock>>> getStockFilterList(@Query("isSample") int isSample,
                                                          @Query("isProfit") int isProfit,
                                                          @Query("isFree") int isFree);

    //-------------------- 异动与热点 --------------------

    /**
     * 市场的异动数
     */
    @GET("api/1/quote/rf/count")
    Observable<FdResult<RFDataList>> queryRFCountByMarket(@Query("market") String market);

    /**
     * 盘中异动，时间单位为秒
     */
    @GET("api/1/quote/alarm/list")
    Observable<Result<List<QuoteAlarm>>> getQuoteAlarms(@Query("endTime") long endTime,
                                                        @Query("startTime") long startTime,
                                                        @Query("limit") int limit,
                                                        @Query("type") int type);

    /**
     * 今日聚焦的热点板块
     */
    @GET("api/1/sector/todayFocus")
    Observable<Result<List<QuoteSector>>> getTodayFocus(@Query("code") String code,
                                                        @Query("withStocks") boolean withStocks,
                                                        @Query("orderBy") String orderBy,
                                                        @Query("limit") int limit);

    /**
     * 策略选股
     */
    @GET("api/1/strategy/pick/list")
    Observable<Result<List<StrategyPickStock>>> getStrategyPickStock();

    /**
     * 今日仓位
     */
    @GET("api/1/position/today")
    Observable<Result<TodayPosition>> getTodayPosition();

    /**
     * 板块成分股
     */
    @GET("api/1/sector/detail")
    Observable<Result<List<ElementStock>>> querySectorDetail(@Query("sectorId") String sectorId);

    /**
     * 主题下的股票（新浪格式）
     */
    @GET("api/1/theme/stocks")
    Observable<SinaResult<List<ThemeStock>>> getThemesStocks(@Query("id") String id);

    //-------------------- 个股 --------------------

    /**
     * 个股相关新闻推送
     */
    @GET("api/1/stock/news/deliver")
    Observable<Result<List<NewsDeliver>>> getNewsDeliver(@Query("stockCode") String stockCode);

    /**
     * 个股研报评级
     */
    @GET("api/1/report/rating")
    Observable<Result<List<ReportRatingInfo>>> getReportRatingInfo(@Query("symbol") String symbol);

    /**
     * 个股盈利预测
     */
    @GET("api/1/report/profit")
    Observable<Result<List<ReportProfitInfo>>> getReportProfitInfo(@Query("symbol") String symbol);

    /**
     * 个股研报列表
     */
    @GET("api/1/report/list")
    Observable<Result<List<ResearchReportListInfo>>> getResearchReportList(@Query("symbol") String symbol,
                                                                          @Query("pageNo") int pageNo,
                                                                          @Query("pageSize") int pageSize);

    /**
     * 涨停基因
     */
    @GET("api/1/stock/ztGene")
    Observable<Result<ZTGeneData>> queryZTGene(@Query("market") String market, @Query("code") String code);

    /**
     * 个股所属概念（新浪格式）
     */
    @GET("api/1/stock/concepts")
    Observable<SinaResult<List<StockTheme>>> getPankouList(@Query("marketCode") String marketCode);

    //-------------------- 港美股 --------------------

    /**
     * 港美股关联股票，type 如 "hezhi"、"etf" 或 "aapl.etf"
     */
    @GET("api/1/gz/stock/list")
    Observable<Result<List<GZStock>>> getGZStock(@Query("type") String type, @Query("page") int page);

    /**
     * 美股指数成分股
     */
    @GET("api/1/us/index/component")
    Observable<Result<List<UsIndexComponent>>> getUSIndexComponent(@Query("symbol") String symbol,
                                                                   @Query("sort") int sort,
                                                                   @Query("page") int page,
                                                                   @Query("pageSize") int pageSize);

    /**
     * 美股中概股、科技股排行
     */
    @GET("api/1/us/rank")
    Observable<Result<MGRankResult>> getMgStockRank();

    /**
     * 港股主板、创业板排行
     */
    @GET("api/1/hk/rank")
    Observable<Result<GGRankResult>> getGgStockRank();

    /**
     * 外盘期货列表，ei 可为空
     */
    @GET("api/1/comex/list")
    Observable<FdResult<ComexListResult>> getComexList(@Query("ei") String ei,
                                                       @Query("symbol") String symbol,
                                                       @Query("exchange") String exchange);

    //-------------------- 沪深 --------------------

    /**
     * 沪深排行
     */
    @POST("api/1/hs/rank")
    Observable<Result<HSRankQuoteResult>> getHSStockRank(@Body HSRankQuoteRequest request);

    /**
     * 沪深涨跌分布
     */
    @GET("api/1/hs/overview/distribution")
    Observable<Result<OverviewDistribution>> getOverviewDistribution();

    /**
     * 板块资金流向排行
     */
    @POST("api/1/plate/finance/rank")
    Observable<Result<BKFinanceResult>> getPlateFinanceRank(@Body BKFinanceRequest request);

    //-------------------- 自选 --------------------

    /**
     * 自选股研报
     */
    @POST("api/1/optional/report/list")
    Observable<Result<List<ResearchReportListResult>>> getOptionalResearchReportList(@Body ResearchReportRequestBean request);

    /**
     * 自选股资金流向，codes 为逗号分隔的小写市场代码（如 sh600000）
     */
    @GET("api/1/optional/fundFlow/list")
    Observable<Result<List<OptionalFundFlowResponseBean>>> getOptionalFundFlow(@Query("codes") String codes);

    /**
     * 自选股资讯与公告
     */
    @POST("api/1/optional/news/list")
    Observable<OptionalNewsResult<OptionalNewsReponseBean<List<OptionalNewsReponseListBean>>>> fetchOptionalNewsAndNotice(
            @Body OptionalNewsRequestBean request);
}
