/*
 * Declares the client's HTTP endpoints as a Retrofit service interface. The endpoints cover news
 * and column feeds, special-concern subscriptions, optional-stock groups, live-room messages,
 * simulated-trade rankings and orders, viewpoint comments, fan gifts and boxes, and push-message
 * counts. Retrofit builds the implementation, turning each annotated method into one request, and
 * every method returns an RxJava Observable of a response wrapper that the configured converter
 * parses. The interface holds no state. Values such as token and serverId are passed on each call,
 * so callers must thread the same session values through related calls, for example a like and its
 * unlike.
 */
package com.sina.ggt.httpprovider;

import com.lorneza.data.result.FdResult;
import com.sina.ggt.httpprovider.data.ApplicationAndConcernInfo;
import com.sina.ggt.httpprovider.data.ApplicationListInfo;
import com.sina.ggt.httpprovider.data.BoxInfo;
import com.sina.ggt.httpprovider.data.ChoiceMainSubject;
import com.sina.ggt.httpprovider.data.ColumnListInfo;
import com.sina.ggt.httpprovider.data.ExpertInfoList;
import com.sina.ggt.httpprovider.data.FansInfo;
import com.sina.ggt.httpprovider.data.FutureIndexData;
import com.sina.ggt.httpprovider.data.HkUsStockNews;
import com.sina.ggt.httpprovider.data.HotSearchStockResult;
import com.sina.ggt.httpprovider.data.IMAccount;
import com.sina.ggt.httpprovider.data.IconListInfo;
import com.sina.ggt.httpprovider.data.ListDataResult;
import com.sina.ggt.httpprovider.data.MyfocusInfo;
import com.sina.ggt.httpprovider.data.NewLiveCommentResult;
import com.sina.ggt.httpprovider.data.OptionalNewsItem;
import com.sina.ggt.httpprovider.data.RealTimeNews;
import com.sina.ggt.httpprovider.data.RecommendAuthor;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.RecommendVideoUrl;
import com.sina.ggt.httpprovider.data.ResearchReportTopConfigInfo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SendBoxReq;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.httpprovider.data.SubjectColumnInfo;
import com.sina.ggt.httpprovider.data.TeacherInfo;
import com.sina.ggt.httpprovider.data.WebSourceInfo;
import com.sina.ggt.httpprovider.data.gift.Gift;
import com.sina.ggt.httpprovider.data.live.RedEnvelopeState;
import com.sina.ggt.httpprovider.data.me.message.PushMessageNotReadResult;
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult;
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockBeanNew;
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockData;
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockNew;
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockResult;
import com.sina.ggt.httpprovider.data.optional.optionalManager.OptionalGroupList;
import com.sina.ggt.httpprovider.data.optional.optionalManager.OptionalResult;
import com.sina.ggt.httpprovider.data.simulateStock.Bonus;
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess;
import com.sina.ggt.httpprovider.data.simulateStock.ProceedData;
import com.sina.ggt.httpprovider.data.simulateStock.SimulateGameTime;
import com.sina.ggt.httpprovider.data.simulateStock.TDActivityTime;
import com.sina.ggt.httpprovider.data.simulateStock.TDBonusRank;
import com.sina.ggt.httpprovider.data.simulateStock.TDHistory;
import com.sina.ggt.httpprovider.data.simulateStock.TDHold;
import com.sina.ggt.httpprovider.data.simulateStock.TDProceedRank;
import com.sina.ggt.httpprovider.data.simulateStock.TDUserHold;
import com.sina.ggt.httpprovider.data.simulateStock.UserGameInfoMe;
import com.sina.ggt.httpprovider.data.simulatetrade.AllPosition;
import com.sina.ggt.httpprovider.data.simulatetrade.HoldHotBean;
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData;
import com.sina.ggt.httpprovider.data.user.UserPermissionBean;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointInfo;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointReviewsInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit creates a proxy for this interface, and each call to a method builds a fresh request.
 * With the Rx call adapter the returned Observable is cold: nothing is sent until it is
 * subscribed, and subscribing twice sends the request twice. Relative paths are resolved against
 * the base URL the Retrofit instance was built with, so one interface serves several backend
 * services that are told apart only by the first path segment.
 */
public interface NewStockApi {

    @GET("rjhy-quote-manage/api/v1/h5/stocks?direction=DESC&orderBy=sort&quoteCode=XLGGQH&removeStatus=STAY")
    Observable<FdResult<ListDataResult<FutureIndexData>>> getFutureIndexList();

    /**
     * 获取订阅的新闻（资讯）列表
     */
    @GET("rjhy-news/api/1/android/news/list")
    Observable<Result<List<RecommendInfo>>> getNews(@QueryMap Map<String, Object> options);

    /**
     * The map entries become query parameters, each value turned into a string. Retrofit rejects a
     * null map, a null key or a null value with an IllegalArgumentException while building the
     * request, so optional parameters must be left out of the map instead of set to null. The
     * netCache header is sent as a plain request header with value 172800.
     */
    @GET("rjhy-news/api/1/android/recommend/news")
    @Headers("netCache:172800")
    Observable<Result<List<RecommendInfo>>> getRecommendNews(@QueryMap Map<String, Object> options);

    /**
     * This uses the same path as getNews but spells out each parameter. The boxed parameters
     * (sortTimestamp, hasContent, hasPraises) and the Strings may be null, and Retrofit then
     * leaves that parameter out of the URL. showPermission and limit are primitives and are always
     * sent: a call with sortTimestamp null and limit 20 produces a URL with limit=20 and no
     * sortTimestamp.
     */
    @GET("rjhy-news/api/1/android/news/list")
    Observable<Result<List<RecommendInfo>>> getNewsList(@Query("subject") String subject,
                                                                       @Query("columnCodes") String columnCodes,
                                                                       @Query("appCode") String appCode,
                                                                       @Query("showPermission") int showPermission,
                                                                       @Query("sortTimestamp") Long sortTimestamp,
                                                                       @Query("hasContent") Integer hasContent,
                                                                       @Query("direction") String direction,
                                                                       @Query("limit") int limit,
                                                                       @Query("businessType") String businessType,
                                                                       @Query("dataType") String dataType,
                                                                       @Query("token") String token,
                                                                       @Query("hasPraises") Integer hasPraises);

    /**
     * This also targets the news list path, but it adds hasAudio and an int serverId that is
     * always sent. The Java parameter columnCode goes out under the query name columnCodes, and
     * the query names, not the Java names, are what the server sees. Null-valued boxed or String
     * arguments are dropped from the URL as in getNewsList.
     */
    @GET("rjhy-news/api/1/android/news/list")
    Observable<Result<List<RecommendInfo>>> getSpecialTopicNewsList(@Query("subject") String subject,
                                                                                   @Query("columnCodes") String columnCode,
                                                                                   @Query("appCode") String appCode,
                                                                                   @Query("showPermission") int showPermission,
                                                                                   @Query("sortTimestamp") Long sortTimestamp,
                                                                                   @Query("hasContent") Integer hasContent,
                                                                                   @Query("hasPraises") Integer hasPraises,
                                                                                   @Query("hasAudio") Integer hasAudio,
                                                                                   @Query("direction") String direction,
                                                                                   @Query("limit") int limit,
                                                                                   @Query("serverId") int serverId,
                                                                                   @Query("businessType") String businessType,
                                                                                   @Query("dataType") String dataType,
                                                                                   @Query("token") String token);

    /**
     * 用户专栏
     */
    @GET("rjhy-news/api/1/android/subject/getApplicationColumnAndConcernNewsList")
    Observable<Result<List<ApplicationAndConcernInfo>>> getApplicationDetailData(
            @Query("code") String applicationCode,
            @Query("appCode") String appCode,
            @Query("token") String token,
            @Query("serverId") String serverId,
            @Query("refType") String code,
            @Query("limit") int limit,
            @Query("sortTimestamp") Long sortTimestamp);

    /**
     * 特别关注我的列表
     */
    @GET("rjhy-news/api/1/android/subject/applicationAndConcernList")
    Observable<Result<List<ApplicationAndConcernInfo>>> getApplicationListData(
            @Query("subjectCode") String subjectCode,
            @Query("token") String token,
            @Query("serverId") String serverId,
            @Query("appCode") String appCode);

    /**
     * 添加特别关注
     */
    @GET("rjhy-news/api/1/android/concern/userConcern")
    Observable<Result<RecommendAuthor>> doUserConcern(@Query("token") String token,
                                                                     @Query("serverId") String serverId,
                                                                     @Query("code") String code,
                                                                     @Query("appCode") String appCode,
                                                                     @Query("refType") String refType);

    /**
     * Mirrors doUserConcern with the same five query parameters and the same RecommendAuthor
     * response, differing only in the path. Passing the same code and refType to both lets a
     * caller toggle one concern on and off. Any argument passed as null is omitted from the URL
     * instead of being sent empty.
     */
    @GET("rjhy-news/api/1/android/concern/disUserConcern")
    Observable<Result<RecommendAuthor>> disUserConcern(@Query("token") String token,
                                                                      @Query("serverId") String serverId,
                                                                      @Query("code") String code,
                                                                      @Query("appCode") String appCode,
                                                                      @Query("refType") String refType);


    /**
     * 专栏集合 -- 专栏直播集合
     */
    @GET("rjhy-news/api/1/android/subject/columnNewsList")
    Observable<Result<List<ApplicationListInfo>>> getColumnNewsListInfo(
            @Query("columnCode") String columnCode,
            @Query("token") String token,
            @Query("sortTimestamp") String sortTimestamp,
            @Query("limit") int limit,
            @Query("serverId") String serverId);

    /**
     * 修改专栏推送状态
     */
    @GET("rjhy-news/api/1/android/concern/updatePushStatus")
    Observable<Result<RecommendAuthor>> updatePushStatus(@Query("token") String token,
                                                                        @Query("serverId") String serverId,
                                                                        @Query("code") String code,
                                                                        @Query("appCode") String appCode,
                                                                        @Query("refType") String refType,
                                                                        @Query("isPushMsg") int isPushMsg);

    // 专栏列表
    @GET("rjhy-news/api/1/ios/subject/tjlist/")
    Observable<Result<List<ColumnListInfo>>> getColumnList();

    // 专栏详情
    @GET("rjhy-news/api/1/android/column/detailByToken")
    Observable<Result<RecommendAuthor>> getColumnDetailByToken(@Query("columnCode") String columnCode,
                                                                              @Query("token") String token,
                                                                              @Query("serverId") String serverId);

    // 我专栏关注列表
    @GET("rjhy-news/api/1/android/concern/getUserConcernList")
    Observable<Result<MyfocusInfo>> getFocusList(@Query("token") String token,
                                                                @Query("serverId") String serverId,
                                                                @Query("pageNo") int pageNo,
                                                                @Query("pageSize") int pageSize);

    //从gelonghui获取7*24小时数据
    @GET("rjhy-news/api/1/android/thirdPart/7/24/gelonghui/get")
    Observable<Result<List<RealTimeNews>>> getRealTimeNewsList(@Query("createTime") Long createTime,
                                                                              @Query("direction") String direction);

    @FormUrlEncoded
    @POST("rjhy-optional/api/1/group/sync")
    Observable<OptionalResult> syncOptionalData(@Field("token") String token,
                                                               @Field("json") String json,
                                                               @Field("serverId") String serverId);

    /**
     * Returns the groups typed as a List of OptionalGroupList inside OptionalResult, the
     * parameterized counterpart of the raw result returned by syncOptionalData and the stock add
     * and delete calls. Token and serverId go in the query string here, whereas the sync call
     * sends them as form fields.
     */
    @GET("rjhy-optional/api/1/group/all")
    Observable<OptionalResult<List<OptionalGroupList>>> fetchAllOptionalList(@Query("token") String token,
                                                                     @Query("serverId") String serverId);


    /**
     * 获取资讯详情
     */
    @GET("rjhy-news/api/1/android/news/content")
    Observable<Result<RecommendInfo>> getInfoDetails(@Query("token") String token,
                                                                    @Query("newsId") String newsId,
                                                                    @Query("applicationCode") String applicationCode,
                                                                    @Query("serverId") String serverId);

    //获取研报配置
    @GET("rjhy-news/api/1/android/column/detail")
    Observable<Result<ResearchReportTopConfigInfo>> getResearchReportTopConfig(@Query("columnCode") String columnCode);

    //点击查看波动投顾
    @GET("rjhy-news/api/1/android/news/hitCount/application")
    Observable<Result> getResearchReportUnLockNumber(@Query("applicationCode") String applicationCode, @Query("newsId") String newsId);

    /**
     * Shares its path and key parameter with getTDActivityTime, but asks the converter to read the
     * result payload as a String instead of a TDActivityTime. Which method succeeds for a given
     * key depends on the shape of the value the server stores for that key and on what the
     * converter can parse into each type.
     */
    @GET("rjhy-dynamic/api/1/config/analysis")
    Observable<Result<String>> getDynamicConfiguration(@Query("key") String key);

    /**
     * The Java parameter hasPermissionContent is sent as showPermission. sortTimestamp is a String
     * here, unlike the Long used by getNewsList, so the caller formats it; a null String is left
     * out of the URL, while showPermission and limit, being ints, are always present.
     */
    @GET("rjhy-news/api/1/android/news/audio/list")
    Observable<Result<List<RecommendInfo>>> getAudioStationList(@Query("subject") String subject,
                                                                               @Query("appCode") String appCode,
                                                                               @Query("showPermission") int hasPermissionContent,
                                                                               @Query("direction") String direction,
                                                                               @Query("sortTimestamp") String sortTimestamp,
                                                                               @Query("limit") int limit);

    /**
     * Same audio-list path as getAudioStationList, but parameters come from a map, so null values
     * throw instead of being skipped. The netCache header is added to this request just as on
     * getRecommendNews, getIcons and getExpertRecommendInfo.
     */
    @GET("rjhy-news/api/1/android/news/audio/list")
    @Headers("netCache:172800")
    Observable<Result<List<RecommendInfo>>> getNewStockRadio(@QueryMap Map<String, Object> options);

    // 全部图标获取
    @GET("rjhy-system/api/1/icon/get/apps")
    @Headers("netCache:172800")
    Observable<Result<List<IconListInfo>>> getIcons(@Query("appPlatform") String appPlatform,
                                                                   @Query("positionType") String positionType);

    //获取问股老师列表
    @GET("rjhy-news/api/1/business/android/hxg/voice/authors")
    Observable<Result<List<TeacherInfo>>> getTeacherLists(@Query("appCode") String appCode);

    /*
     * 获取直播间留言列表
     */
    @GET("rjhy-kepler-business/api/business/1/miniLive/android/message/room/all/list")
    Observable<NewLiveCommentResult> getRoomMessages(
            @Query("roomNo") String roomNo,
            @Query("companyId") long companyId,
            @Query("roomToken") String roomToken,
            @Query("periodNo") String periodNo,
            @Query("direction") String direction);

    /*
     * 获取直播间留言列表数据
     * 无期数
     */
    @GET("rjhy-kepler-business/api/business/1/miniLive/android/message/room/all/list/withoutPeriod")
    Observable<NewLiveCommentResult> getRoomMessage(
            @Query("roomNo") String roomNo,
            @Query("companyId") long companyId,
            @Query("sequenceNo") long sequenceNo,
            @Query("token") String token,
            @Query("periodNo") String periodNo,
            @Query("direction") String direction);

    /*
     * 直播模块--获取大V点评数据
     * 无期数
     */
    @GET("rjhy-kepler-business/api/business/1/miniLive/android/top/user/view/list/withoutPeriod")
    Observable<NewLiveCommentResult> getLiveCommentListData(
            @Query("token") String token,
            @Query("direction") String direction,
            @Query("roomNo") String roomNo,
            @Query("sequenceNo") long sequenceNo,
            @Query("companyId") long companyId,
            @Query("periodNo") String periodNo);

    /*
     * 直播模块--获取点评老师
     * 无期数
     */
    @GET("rjhy-kepler-business/api/business/1/miniLive/android/message/room/teacher/list/withoutPeriod")
    Observable<NewLiveCommentResult> getTeacherPoints(
            @Query("roomNo") String roomNo,
            @Query("companyId") long companyId,
            @Query("sequenceNo") long sequenceNo,
            @Query("token") String token,
            @Query("periodNo") String periodNo,
            @Query("direction") String direction);

    /*
     * 专家解读列表
     */
    @GET("rjhy-news/api/1/business/android/newsLive")
    Observable<Result<ExpertInfoList>> getExpertInfo(@QueryMap Map<String, Object> options);

    /**
     * 资讯热度点击
     */
    @GET("rjhy-news/api/1/android/news/hitCount/application")
    Observable<Result> getHitCount(@Query("newsId") String newsId,
                                                  @Query("applicationCode") String applicationCode);

    /**
     * The stock fields are sent form-encoded in one POST. The group list field is named groupNames
     * here, while deleteOptionalStock uses the singular groupName, so the two payloads differ in
     * more than the path. A null String field is left out of the form body rather than sent blank.
     */
    @FormUrlEncoded
    @POST("rjhy-optional/api/1/stock/add")
    Observable<OptionalResult> addOptionalStock(@Field("groupNames") String groupNames,
                                                               @Field("eicode") String eicode,
                                                               @Field("exchange") String exchange,
                                                               @Field("securityMarket") String securityMarket,
                                                               @Field("securityNo") String securityNo,
                                                               @Field("securityName") String securityName,
                                                               @Field("serverId") String serverId,
                                                               @Field("token") String token);

    /**
     * stockList and deleteType are each sent as a single form field string, so a caller removing
     * several stocks must encode them into that one string in whatever format the server accepts.
     * The raw OptionalResult response leaves the result payload untyped.
     */
    @FormUrlEncoded
    @POST("rjhy-optional/api/1/stock/delete")
    Observable<OptionalResult> deleteOptionalStock(@Field("groupName") String groupName,
                                                                  @Field("deleteType") String deleteType,
                                                                  @Field("serverId") String serverId,
                                                                  @Field("stockList") String stockList,
                                                                  @Field("token") String token);

    // 获取im账号信息
    @GET("rjhy-im/api/1/accounts/enterprise")
    Observable<Result<IMAccount>> getImAccount();

    //获取审核配置
    @GET("https://upload.example/webviewGetSource/source.json")
    Observable<WebSourceInfo> getWebSource();

    //获取运营位置(更多下的模块管理)
    @Headers("netCache:172800")
    @GET("rjhy-news/api/1/android/news/list")
    Observable<Result<List<RecommendInfo>>> getExpertRecommendInfo(@Query("appCode") String appCode,
                                                                                  @Query("columnCodes") String columnCodes,
                                                                                  @Query("showPermission") int showPermission,
                                                                                  @Query("hasTop") int hasTop);

    /**
     * 主页-获取自选页热门话题
     * @param num 数目
     */
    @FormUrlEncoded
    @POST("rjhy-optional/api/2/stock/hot")
    Observable<HotStockResult<HotStockData>> getHotStock(@Field("exclusion") String exclusion,
                                                                        @Field("num") Integer num);

    /**
     * Takes no parameters and returns HotStockNew wrapping a list of HotStockBeanNew. It is a GET
     * on the api/3 path, whereas getHotStock is a form POST on api/2 that returns
     * HotStockResult<HotStockData>, so the two calls are not interchangeable even though both
     * concern hot stocks.
     */
    @GET("rjhy-optional/api/3/stock/hot/sh")
    Observable<HotStockNew<List<HotStockBeanNew>>> fetchHotStockNew();

    /**
     * 获取热搜股票
     */
    @GET("rjhy-quote-manage/api/v1/h5/stocks")
    Observable<Result<HotSearchStockResult>> getHotSearchStock(@Query("direction") String direction,
                                                                              @Query("orderBy") String orderBy,
                                                                              @Query("quoteCode") String quoteCode,
                                                                              @Query("removeStatus") String removeStatus);

    /************************************* 模拟炒股Start **********************************/
    /* 排行获取 */
    /*android*/
    @GET("rjhy-simulate-trade/api/v1/rank/android/getEarningsRank")
    Observable<Result<ProceedData<TDProceedRank>>> getProceedRankLists(@Query("pageNo") int pageNo,
                                                                                      @Query("pageSize") int pageSize);
    /*android*/
    @GET("rjhy-simulate-trade/api/v1/rank/android/getBonusRankForPage")
    Observable<Result<ProceedData<TDBonusRank>>> getBonusRankList(@Query("pageNo") int pageNo,
                                                                                 @Query("pageSize") int pageSize);

    /*android*/
    @GET("rjhy-simulate-trade/api/v1/rank/android/getDailyEarningsRank")
    Observable<Result<ProceedData<TDProceedRank>>> getDailyProceedRankLists(@Query("pageNo") int pageNo,
                                                                                       @Query("pageSize") int pageSize);

    /**
     * Unlike getBonusRankList, which pages through ProceedData<TDBonusRank>, this returns a single
     * TDBonusRank for the given serverId, so a screen can show the current user's own entry
     * alongside the paged list.
     */
    @GET("rjhy-simulate-trade/api/v1/rank/android/getUserBonusRank")
    Observable<Result<TDBonusRank>> getUserBonusRank(@Query("serverId") String serverId);

    /**
     * Returns one TDProceedRank for the given serverId, the single-user counterpart of the paged
     * getProceedRankLists. A null serverId is omitted from the URL, so the server decides what an
     * anonymous request yields.
     */
    @GET("rjhy-simulate-trade/api/v1/rank/android/getUserEarningsRank")
    Observable<Result<TDProceedRank>> getUserProceedRank(@Query("serverId") String serverId);

    /*每日收益获取*/
    @GET("rjhy-simulate-trade/api/v1/rank/ios/getUserDailyEarningsRank")
    Observable<Result<TDProceedRank>> getUserDailyProceedRank(@Query("serverId") String serverId);
    /*************************  END排行获取 END *************************/
    /* 模拟开户 */
    @GET("rjhy-simulate-trade/api/v1/trade/android/openAccount")
    Observable<Result> tdSimulateOpenAccount(@Query("serverId") String serverId);

    /* 持仓状况 */
    @GET("rjhy-simulate-trade/api/v1/trade/android/getTradeHold")
    Observable<Result<List<TDHold>>> getTradeHold(@Query("serverId") String serverId);

    /* 用户资金 */
    @GET("rjhy-simulate-trade/api/v1/trade/android/getUserAmount")
    Observable<Result<TDUserHold>> getUserHold(@Query("serverId") String serverId);

    /* 历史交易 */
    @GET("rjhy-simulate-trade/api/v1/trade/android/getTradeHistory")
    Observable<Result<List<TDHistory>>> getTradeHistory(@Query("serverId") String serverId,
                                                                       @Query("pageNo") int pageNo,
                                                                       @Query("pageSize") int pageSize);

    /*模拟下单 android*/
    @FormUrlEncoded
    @POST("rjhy-simulate-trade/api/v1/trade/android/sellOrBuy")
    Observable<Result> tdPlaceOrder(@Field("serverId") String serverId,
                                                   @Field("variety") String variety,
                                                   @Field("price") String price,
                                                   @Field("lot") String lot,
                                                   @Field("tradeWay") String tradeWay);

    /* 关闭仓位 */
    @FormUrlEncoded
    @POST("rjhy-simulate-trade/api/v1/trade/android/closePosition")
    Observable<Result> tdOperateClose(@Field("serverId") String serverId,
                                                     @Field("id") String id,
                                                     @Field("price") String price);

    /* id 为订单号 */
    @FormUrlEncoded
    @POST("rjhy-simulate-trade/api/v1/trade/android/backhand")
    Observable<Result> tdOperateBackhand(@Field("serverId") String serverId,
                                                        @Field("id") String id,
                                                        @Field("price") String price);

    /*
     * 获取模拟交易活动时间
     */
    @GET("rjhy-simulate-trade/api/v1/activity/android/queryApplyCount")
    Observable<Result<SimulateGameTime>> getSimTradeActivityTime(@Query("activityId") String activityId);

    /**
     * 初始化模拟比赛的分值、余额等
     */
    @GET("rjhy-simulate-trade/api/v2/gift/android/useResetCard")
    Observable<Result<Boolean>> useResetCard(@QueryMap Map<String, Object> options);

    /**
     * 获取是否有重置比赛的卡
     * */
    @GET("rjhy-simulate-trade/api/v1/gift/android/isInitAvailCard")
    Observable<Result<Boolean>> getAvailCard(@Query("serverId") String serverId);

    /*
     * 查看模拟比赛信息列表
     */
    @GET("rjhy-simulate-trade/api/v1/activity/android/queryUserActivityInfo")
    Observable<Result<UserGameInfoMe>> queryUserActivityInfo(@QueryMap Map<String, Object> options);

    @GET("rjhy-simulate-trade/api/v1/activity/android/isApplyActivity")
    Observable<Result<Boolean>> getUserJoinTradeGame(@QueryMap Map<String, Object> options);

    /**
     * Joining is sent as a GET whose parameters all come from the map, and the reply is parsed
     * into JoinGameSuccess. Pairing it with getUserJoinTradeGame lets a caller check membership
     * first, but nothing in this interface enforces that order.
     */
    @GET("rjhy-simulate-trade/api/v1/activity/android/apply")
    Observable<Result<JoinGameSuccess>> userApplyJoinGame(@QueryMap Map<String, Object> options);
    /************************************* 模拟炒股 End **********************************/


    @FormUrlEncoded
    @POST("rjhy-popularize-business/api/1/trade/android/letterSearch")
    Observable<Result<List<AllPosition>>> searchSellResult(@Field("token") String token,
                                                                          @Field("activityId") String activityId,
                                                                          @Field("letter") String letter);

    /**
     * tradeWay and isMarketPrice are ints and are always sent, while planTradePrice and
     * planTradeNum are Strings that the caller formats and that are omitted when null. It posts to
     * the popularize-business service with token and activityId, separate from tdPlaceOrder on the
     * simulate-trade service, which is keyed by serverId.
     */
    @FormUrlEncoded
    @POST("rjhy-popularize-business/api/1/trade/android/sellOrBuy")
    Observable<Result> sellOrBuy(@Field("stockCode") String stockCode,
                                                @Field("stockName") String stockName,
                                                @Field("market") String market,
                                                @Field("tradeWay") int tradeWay,
                                                @Field("planTradePrice") String planTradePrice,
                                                @Field("isMarketPrice") int isMarketPrice,
                                                @Field("planTradeNum") String planTradeNum,
                                                @Field("token") String token,
                                                @Field("activityId") String activityId);

    /**
     * getHold is overloaded, and Java picks the overload by arity. A call with two Strings (token,
     * activityId) hits this popularize-business path, while a call with four Strings (serverId,
     * activityId, username, dataType) hits the simulate-trade queryUserHoldPosition path. Both
     * parse into HolderData.
     */
    @GET("rjhy-popularize-business/api/1/trade/android/holdPosition")
    Observable<Result<HolderData>> getHold(@Query("token") String token,
                                                          @Query("activityId") String activityId);

    /**
     * 活动排行持仓页面
     */
    @GET("rjhy-simulate-trade/api/v1/activity/android/queryUserHoldPosition")
    Observable<Result<HolderData>> getHold(@Query("serverId") String serverId,
                                                          @Query("activityId") String activityId,
                                                          @Query("username") String username,
                                                          @Query("dataType") String dataType);

    /*
     * 活动持有最多的股票
     */
    @GET("rjhy-popularize-business/api/1/trade/android/holdRank")
    Observable<Result<HoldHotBean>> holdHotStock(@QueryMap Map<String, Object> options);

    /**
     * 专家观点回复列表
     */
    @GET("rjhy-circle/api/1/review/list/android")
    Observable<Result<List<ViewPointReviewsInfo>>> getViewPointDetailCommentList(@Query("newsId") String newsId,
                                                                                                @Query("token") String token,
                                                                                                @Query("sort") String sort,
                                                                                                @Query("pageNo") int pageNo,
                                                                                                @Query("pageSize") int pageSize);

    /**
     * 专家观点文章类型查看
     * 调接口时传id
     */
    @GET("rjhy-circle/api/1/news/customer/news/detail/android")
    Observable<Result<ViewPointInfo>> getViewPointDetail(
            @Query("newsId") String newsId,
            @Query("token") String token,
            @Query("rank") int rank
    );

    /**
     * 更多专家观点数据
     */
    @GET("rjhy-circle/api/1/news/customer/topic/android")
    Observable<Result<List<ViewPointInfo>>> getViewPointList(@Query("type") int type,
                                                                            @Query("token") String token,
                                                                            @Query("pageNo") int pageNo,
                                                                            @Query("pageSize") int pageSize,
                                                                            @Query("columnCode") String columnCode,
                                                                            @Query("teacherCode") String teacherCode);

    /**
     * Returns the same RecommendVideoUrl type as getRecommendMediaUrl, but it is keyed by videoId
     * and a type string on the file service rather than by newsId and token on the news service.
     * Callers holding only a video id use this one.
     */
    @GET("rjhy-file/api/1/video/url/android")
    Observable<Result<RecommendVideoUrl>> getViewPointMediaUrl(@Query("videoId") String videoId,
                                                                              @Query("type") String type);


    /**
     * 专家观点 视频 音频 路径
     * 获取推荐新闻对应媒体文件（视频or音频）的播放地址
     */
    @GET("rjhy-news/api/1/android/video/url")
    Observable<Result<RecommendVideoUrl>> getRecommendMediaUrl(@Query("newsId") String newsId,
                                                                              @Query("userToken") String userToken,
                                                                              @Query("serverId") long serverId);

    /**
     * 查询用户权限
     */
    @GET("rjhy-permission/api/rest/1/users/permissions/list")
    Observable<Result<List<UserPermissionBean>>> fetchUserPermission(@Query("token") String token,
                                                                             @Query("permissions") String permission);

    /**
     * Posts the comment text as a URL-encoded form field, so characters such as spaces and
     * ampersands in content are escaped by Retrofit rather than by the caller. The Result is raw,
     * so only the wrapper fields of the reply are parsed into a typed object.
     */
    @FormUrlEncoded
    @POST("rjhy-circle/api/1/review/customer/reviews/android")
    Observable<Result> publisherComment(@Field("token") String token,
                                                       @Field("newsId") String newsId,
                                                       @Field("content") String content);

    /**
     * Marks a viewpoint as supported. Paired with unlikeViewPoint, which takes the same token and
     * newsId fields, so toggling only swaps the path segment between support and unSupport.
     */
    @FormUrlEncoded
    @POST("rjhy-circle/api/1/review/customer/support/news/android")
    Observable<Result> likeViewPoint(@Field("token") String token,
                                                    @Field("newsId") String newsId);

    /**
     * Reverses likeViewPoint with identical form fields. The server keeps whatever like state
     * exists, since neither call returns a typed payload in its Result.
     */
    @FormUrlEncoded
    @POST("rjhy-circle/api/1/review/customer/unSupport/news/android")
    Observable<Result> unlikeViewPoint(@Field("token") String token,
                                                      @Field("newsId") String newsId);

    /**
     * The Java parameter id is sent as the form field reviewId, together with the newsId that owns
     * the review. Both identifiers are passed, so a review is addressed within its article.
     */
    @FormUrlEncoded
    @POST("rjhy-circle/api/1/review/customer/support/review/android")
    Observable<Result> likeComment(@Field("token") String token,
                                                  @Field("newsId") String newsId,
                                                  @Field("reviewId") String id);

    /**
     * Reverses likeComment using the same three form fields, again sending the Java id parameter
     * as reviewId.
     */
    @FormUrlEncoded
    @POST("rjhy-circle/api/1/review/customer/unSupport/review/android")
    Observable<Result> unlikeComment(@Field("token") String token,
                                                    @Field("newsId") String newsId,
                                                    @Field("reviewId") String id);

    /**
     * Although named like a getter, this is a form POST that reports a click on a viewpoint.
     * serverId is a primitive long and is therefore always sent, while a null newsId or token is
     * omitted from the body.
     */
    @FormUrlEncoded
    @POST("rjhy-circle/api/1/review/customer/click/news/android")
    Observable<Result> getViewPointHitCount(@Field("newsId") String newsId,
                                                           @Field("token") String token,
                                                           @Field("serverId") long serverId);

    /**
     * Posts a comment under the simulated-trade service and parses the reply as a list of
     * ViewPointReviewsInfo, the same item type that getOpinionReview pages through, so the
     * returned list can be shown directly.
     */
    @FormUrlEncoded
    @POST("rjhy-simulate-trade/api/v1/android/addOpinionReview")
    Observable<Result<List<ViewPointReviewsInfo>>> addOpinionReview(@Field("token") String token,
                                                                            @Field("serverId") String serverId,
                                                                            @Field("content") String content);

    /**
     * Pages through comments with int pageNo and pageSize, always sent, plus a sort string that is
     * omitted when null. The items share the ViewPointReviewsInfo type used by the circle
     * service's getViewPointDetailCommentList.
     */
    @GET("rjhy-simulate-trade/api/v1/android/getOpinionReviewForPage")
    Observable<Result<List<ViewPointReviewsInfo>>> getOpinionReview(@Query("token") String token,
                                                                                    @Query("serverId") String serverId,
                                                                                    @Query("pageNo") int pageNo,
                                                                                    @Query("pageSize") int pageSize,
                                                                                    @Query("sort") String sort);

    /**
     * Supporting a comment is a GET keyed by reviewId alone, with token and serverId identifying
     * the user. Unlike likeComment, no newsId is sent.
     */
    @GET("rjhy-simulate-trade/api/v1/android/supportReview")
    Observable<Result> supportReview(@Query("token") String token,
                                                    @Query("serverId") String serverId,
                                                    @Query("reviewId") String reviewId);

    /**
     * Reverses supportReview with the same three query parameters, differing only in the path.
     */
    @GET("rjhy-simulate-trade/api/v1/android/unSupportReview")
    Observable<Result> unSupportReview(@Query("token") String token,
                                                      @Query("serverId") String serverId,
                                                      @Query("reviewId") String reviewId);

    /**
     * 精选专题中专栏观点和焦点
     */
    @GET("rjhy-news/api/1/android/subject/column")
    Observable<Result<SubjectColumnInfo>> getSubjectColumnInfo(
            @Query("subjectCode") String subjectCode,
            @Query("token") String token,
            @Query("serverId") String serverId);


    /**
     * 精选专题中的股票列表
     */
    @GET("rjhy-news/api/1/android/column/query/attribute")
    Observable<Result<ChoiceMainSubject>> getSubjectsStockList(@Query("columnCode") String columnCode
    );

    /*
    获取聚焦当中的所有话题
     */
    @GET("rjhy-news/api/1/android/news/list")
    Observable<Result<List<StockNews>>> getSubjectsNewsList(@Query("columnCodes") String columnCode,
                                                                           @Query("appCode") String appCode,
                                                                           @Query("showPermission") Integer permission,
                                                                           @Query("limit") Integer limit,
                                                                           @Query("direction") String direction,
                                                                           @Query("sortTimestamp") Long sortTimestamp,
                                                                           @Query("businessType") String businessType);


    /*
       获取专家老师对应的文章
     */
    @GET("rjhy-news/api/1/android/author/news/list")
    Observable<Result<List<RecommendInfo>>> getPublisherDynamic(@Query("authorId") String authorId,
                                                                               @Query("appCode") String appCode,
                                                                               @Query("showPermission") int showPermission,
                                                                               @Query("sortTimestamp") Long sortTimestamp,
                                                                               @Query("direction") String direction,
                                                                               @Query("limit") int limit,
                                                                               @Query("labelCodes") String labelCodes,
                                                                               @Query("columnCodes") String columnCodes,
                                                                               @Query("dataTypes") String dataTypes,
                                                                               @Query("businessType") String businessType
                                                                               );

    /**
     * Overloads the ten-parameter getPublisherDynamic on the same path, and Java chooses it when a
     * single Map is passed. The explicit overload drops null arguments from the URL, while this
     * one throws on a null map value, so a caller without a sortTimestamp must leave that key out
     * of the map.
     */
    @GET("rjhy-news/api/1/android/author/news/list")
    Observable<Result<List<RecommendInfo>>> getPublisherDynamic(@QueryMap Map<String, Object> paramMap);

    /**
     * 专家老师详情页
     */
    @GET("rjhy-news/api/1/android/author/detailByToken")
    Observable<Result<RecommendAuthor>> getPublisherDetail(@Query("id") String id,
                                                                          @Query("token") String token,
                                                                          @Query("serverId") String serverId);

    /**
     * sortTimestamp is a boxed Long, so passing null omits it from the URL. This is a way to ask
     * for the list without a timestamp bound, with any paging rule left to the server.
     */
    @GET("rjhy-news/api/1/android/xl/optional/news/list")
    Observable<Result<List<OptionalNewsItem>>> getOptionalNewsList(
            @Query("sortTimestamp") Long sortTimestamp,
            @Query("token") String token);

    /**
     * Query parameters come from the map and the Boolean in Result carries the outcome. Null map
     * values throw before sending.
     */
    @GET("rjhy-simulate-trade/api/v1/share/obtainPeepCard")
    Observable<Result<Boolean>> getPeepCard(@QueryMap Map<String, Object> options);

    /**
     * Fetches the red-envelope state for a room from map parameters, parsed into RedEnvelopeState.
     * sendHotEnvelope, further down, is the call that grabs one.
     */
    @GET("rjhy-simulate-trade/api/v1/android/redEnvelope/room")
    Observable<Result<RedEnvelopeState>> getUserRedState(@QueryMap Map<String, Object> options);

    /**
     * The SendBoxReq object is serialized as the request body by Retrofit's configured converter.
     * The declared Content-Type header sets the media type the server is told to expect for that
     * body.
     */
    @Headers("Content-Type: application/json")
    @POST("rjhy-kepler-business/api/business/1/fan/android/gift/notify")
    Observable<Result<BoxInfo>> notifyBox(@Body SendBoxReq request);

    /**
     * Uses the same SendBoxReq body and BoxInfo reply as notifyBox and differs only in the path,
     * so one request object can be built once and sent to either endpoint.
     */
    @Headers("Content-Type: application/json")
    @POST("rjhy-kepler-business/api/business/1/fan/android/gift/gain")
    Observable<Result<BoxInfo>> gainBox(@Body SendBoxReq request);

    /**
     * Looks up a box by boxCode, returning the same BoxInfo type that notifyBox and gainBox
     * return, so all three results can feed the same display code.
     */
    @GET("rjhy-kepler-business/api/business/1/fan/android/box/query")
    Observable<Result<BoxInfo>> queryBox(@Query("boxCode") String boxCode);

    /**
     * Takes no parameters, so which user's gifts are listed is decided outside this method
     * signature, for example by headers the Retrofit client adds.
     */
    @GET("rjhy-kepler-business/api/business/1/fan/android/gift/rucksack")
    Observable<Result<List<Gift>>> getGifts();

    /**
     * The body type is the nested Gift.SendGiftReq rather than Gift itself and is serialized as
     * JSON per the declared header. The raw Result reply leaves any payload untyped.
     */
    @Headers("Content-Type: application/json")
    @POST("rjhy-kepler-business/api/business/1/fan/android/gift/give")
    Observable<Result> sendGift(@Body Gift.SendGiftReq request);

    /**
     * 查询签到状态
     */
    @GET("rjhy-kepler-business/api/business/1/fan/android/clock/in/query")
    Observable<Result<Boolean>> queryClockInState(@Query("concernCode") String concernCode);


    /**
     * 粉丝数据
     */
    @GET("rjhy-kepler-business/api/business/1/fan/android/info/query")
    Observable<Result<FansInfo>> queryFansInfo(@Query("concernCode") String concernCode);

    /**
     * 签到
     */
    @GET("rjhy-kepler-business/api/business/1/fan/android/clock/in")
    Observable<Result<Integer>> getClockInData(@Query("concernCode") String concernCode,
                                                              @Query("concernType") String concernType);

    /**
     * Grabbing an envelope is a GET with map parameters, and the reply parses a Double inside
     * Result. Null map values throw before anything is sent, so callers must omit absent keys
     * instead of setting them to null.
     */
    @GET("rjhy-simulate-trade/api/v1/android/redEnvelope/grab")
    Observable<Result<Double>> sendHotEnvelope(@QueryMap Map<String, Object> options);

    /* 获取已经接受到的红利数据和总量 */
    @GET("rjhy-simulate-trade/api/v1/bonus/android/getUserBonus")
    Observable<Result<Bonus>> getUserBonus(@Query("token") String token,
                                                          @Query("serverId") String severId,
                                                          @Query("bonusId") String id);

    /* 获取所有红利列表 */
    @GET("rjhy-simulate-trade/api/v1/bonus/android/getUnreceivedBonus")
    Observable<Result<List<Bonus>>> getUnreceivedBonus(@Query("token") String token,
                                                                       @Query("serverId") String serverId);

    /**
     * 问股-获取对应配置信息
     */
    @GET("rjhy-dynamic/api/1/config/analysis")
    Observable<Result<TDActivityTime>> getTDActivityTime(@Query("key") String key);

    /**
     * 消息--->推送消息列表
     */
    @GET("rjhy-push-dispatch/api/1/android/notice/ipo/defined/list")
    Observable<PushMessageResult> fetchPushMessageList(@Query("msgType") int msgType,
                                                                      @Query("pageNo") int pageNo,
                                                                      @Query("pageSize") int pageSize,
                                                                      @Query("token") String token,
                                                                      @Query("serverId") long serverId);

    /*
     * Fetch result of Push Message not readed list (Red Dot)
     */
    @GET("rjhy-push-dispatch/api/1/android/notice/ipo/no/read/count")
    Observable<PushMessageNotReadResult> fetchPushMessageNotReadList(@Query("msgType") int msgType,
                                                                                    @Query("token") String token,
                                                                                    @Query("serverId") long serverId);

    /**
     * 消息--->推送消息设置全部已读
     */
    @FormUrlEncoded
    @POST("rjhy-push-dispatch/api/1/android/notice/ipo/set/read/message")
    Observable<Result> setAllNewsRead(@Field("id") int id,
                                                     @Field("msgType") int msgType,
                                                     @Field("token") String token,
                                                     @Field("serverId") long serverId);

    /**
     * 美股--港股相关的
     */
    @GET("rjhy-news/api/1/android/xl/stock/news/list")
    Observable<Result<List<HkUsStockNews>>> getHkUsNewsList(@Query("type") String type,
                                                                           @Query("order") Long order);

}
