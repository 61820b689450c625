/*
 * Hands out one Retrofit service proxy per backend, building it on first request and then keeping
 * it in a static field. Each getter checks its field; when the field is null, it asks
 * RetrofitFactory for a Retrofit set up for one ServerType and creates the interface from it. init
 * passes the ParameterGetter callback on to RetrofitFactory. getApi builds a proxy for any
 * ServerType and interface pair. clear drops some of the cached proxies, so that the next getter
 * call rebuilds them.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.live.NewLiveApi;

import java.util.HashMap;

public class HttpApiFactory {

    /**
     * Cached proxies stay null until their getter first runs; clear resets only some of them.
     */
    private static PromotionApi promotionApi;
    private static PushApi pushApi;
    private static NewLiveApi newLiveApi;
    private static NewStockApi newStockApi;
    private static StockBarApi stockBarApi;
    private static GGTUserInfoApi ggtUserInfoApi;
    private static GGTUserInfoApiV2 ggtUserInfoApiV2;
    private static TradeApi tradeApi;
    private static QuoteListApi quoteListApi;
    private static FinderPointApi finderPointApi;
    private static GodEyeApi godEyeApi;
    private static RjhyKeplerBusinessApi keplerBusinessApi;
    private static StockSilverBusinessApi silverBusinessApi;
    private static BannerApi bannerApi;
    private static IMApi imApi;
    private static OuterspaceApi outerspaceApi;
    private static PermissionApi permissionApi;
    private static UserSmsApi userSmsApi;
    private static UserActiveApi userActiveApi;
    private static StockGameApi stockGameApi;
    private static SimulateTradeApi mSimulateTradApi;

    /**
     * Lookup table used by getApi, keyed by ServerType alone; it is created lazily and set back to
     * null by clear.
     */
    private static HashMap<ServerType, Object> apiMaps;

    public static PromotionApi getPromotionApi() {
        // The null check makes creation lazy: the Retrofit for PROMOTION is built on the first
        // call, and that same proxy is returned on every later call, because clear never resets
        // this field.
        if (promotionApi == null) {
            promotionApi = RetrofitFactory.createRetrofit(ServerType.PROMOTION).create(PromotionApi.class);
        }
        return promotionApi;
    }


    public static PushApi getPushApi() {
        // The ServerType does not always match the interface name: PushApi uses PUSH_DISPATCH,
        // FinderPointApi uses FINDER and IMApi uses RJHY_IM.
        if (pushApi == null) {
            pushApi = RetrofitFactory.createRetrofit(ServerType.PUSH_DISPATCH).create(PushApi.class);
        }
        return pushApi;
    }

    public static NewLiveApi getNewLiveApi() {
        if (newLiveApi == null) {
            newLiveApi =
                    RetrofitFactory.createRetrofit(ServerType.NEW_LIVE)
                            .create(NewLiveApi.class);
        }
        return newLiveApi;
    }

    public static StockBarApi getStockBarApi() {
        if (stockBarApi == null) {
            stockBarApi = RetrofitFactory.createRetrofit(ServerType.STOCK_BAR)
                    .create(StockBarApi.class);
        }
        return stockBarApi;
    }

    public static GGTUserInfoApi getGGTUserInfoApi() {
        if (ggtUserInfoApi == null) {
            ggtUserInfoApi = RetrofitFactory.createRetrofit(ServerType.GGT_USER_INFO).create(GGTUserInfoApi.class);
        }
        return ggtUserInfoApi;
    }

    public static GGTUserInfoApiV2 getGGTUserInfoApiV2() {
        if (ggtUserInfoApiV2 == null) {
            ggtUserInfoApiV2 = RetrofitFactory.createRetrofit(ServerType.GGT_USER_INFOV2).create(GGTUserInfoApiV2.class);
        }
        return ggtUserInfoApiV2;
    }

    /**
     * Cached message proxy, declared here among the getters; it is handled like the other fields
     * and reset by clear.
     */
    private static XlggMessageApi sXlggMessageApi;

    /**
     * On a static method, final only stops a subclass from hiding it; the lazy build is the same
     * as in the other getters.
     */
    public static final TradeApi getTradeApi() {
        if (tradeApi == null) {
            tradeApi = RetrofitFactory.createRetrofit(ServerType.TRADE).create(TradeApi.class);
        }
        return tradeApi;
    }

    public static final XlggMessageApi getXlggMessageApi() {
        if (sXlggMessageApi == null) {
            sXlggMessageApi = RetrofitFactory.createRetrofit(ServerType.XLGG_MESSAGE).create(XlggMessageApi.class);
        }
        return sXlggMessageApi;
    }

    public static NewStockApi getNewStockApi() {
        if (newStockApi == null) {
            newStockApi = RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).create(NewStockApi.class);
        }
        return newStockApi;
    }

    /**
     * The NewStockApi for callers that take it in its compatible role; the same instance as
     * getNewStockApi.
     */
    public static NewStockApi getNewStockCompatibleApi() {
        return getNewStockApi();
    }

    public static UserSmsApi getUserSmsApi() {
        if (userSmsApi == null) {
            userSmsApi = RetrofitFactory.createRetrofit(ServerType.USER_SMS).create(UserSmsApi.class);
        }
        return userSmsApi;
    }

    public static QuoteListApi getQuoteListApi() {
        if (quoteListApi == null) {
            quoteListApi = RetrofitFactory.createRetrofit(ServerType.QUOTE_LIST).create(QuoteListApi.class);
        }
        return quoteListApi;
    }

    public static FinderPointApi getFinderPointApi() {
        if (finderPointApi == null) {
            finderPointApi = RetrofitFactory.createRetrofit(ServerType.FINDER).create(FinderPointApi.class);
        }
        return finderPointApi;
    }

    public static RjhyKeplerBusinessApi getRjhyKeplerBusinessApi() {
        if (keplerBusinessApi == null) {
            // Uses createRetrofitASync2x instead of createRetrofit, as getStockGameApi and
            // getSimulateTradeApi do, so its Retrofit comes from a different builder in
            // RetrofitFactory.
            keplerBusinessApi =
                    RetrofitFactory.createRetrofitASync2x(ServerType.RJHY_KEPLER_BUSINESS)
                            .create(RjhyKeplerBusinessApi.class);
        }
        return keplerBusinessApi;
    }

    public static StockSilverBusinessApi getSilverBusinessApi() {
        if (silverBusinessApi == null) {
            silverBusinessApi =
                    RetrofitFactory.createRetrofit(ServerType.STOCK_SILVER_BUSINESS)
                            .create(StockSilverBusinessApi.class);
        }
        return silverBusinessApi;
    }

    public static GodEyeApi getGodEyeApi() {
        if (godEyeApi == null) {
            godEyeApi = RetrofitFactory.createRetrofit(ServerType.GODEYE).create(GodEyeApi.class);
        }
        return godEyeApi;

    }
    public static BannerApi getBannerApi() {
        if (bannerApi == null) {
            bannerApi = RetrofitFactory.createRetrofit(ServerType.BANNER).create(BannerApi.class);
        }
        return bannerApi;

    }
    public static UserActiveApi getUserActiveApi() {
        if (userActiveApi == null) {
            userActiveApi = RetrofitFactory.createRetrofit(ServerType.USER_ACTIVE).create(UserActiveApi.class);
        }
        return userActiveApi;
    }
    public static IMApi getIMApi() {
        if (imApi == null) {
            imApi = RetrofitFactory.createRetrofit(ServerType.RJHY_IM)
                    .create(IMApi.class);
        }
        return imApi;
    }
    public static PermissionApi getPermissionApi() {
        if (permissionApi == null) {
            permissionApi = RetrofitFactory.createRetrofit(ServerType.PERMISSION)
                    .create(PermissionApi.class);
        }
        return permissionApi;
    }
    public static OuterspaceApi getOuterspaceApi() {
        if (outerspaceApi == null) {
            outerspaceApi = RetrofitFactory.createRetrofit(ServerType.OUTERSPACE)
                    .create(OuterspaceApi.class);
        }
        return outerspaceApi;
    }
    public static StockGameApi getStockGameApi() {
        if (stockGameApi == null) {
            // Same ServerType.NEW_STOCK as getNewStockApi but built through createRetrofitASync2x,
            // so this proxy and the NewStockApi one come from separate factory calls.
            stockGameApi = RetrofitFactory.createRetrofitASync2x(ServerType.NEW_STOCK)
                    .create(StockGameApi.class);
        }
        return stockGameApi;

    }

    /**
     * General form of the getters, for an interface without its own field: the caller passes the
     * ServerType and the interface class and casts the returned Object. apiClass is a raw Class,
     * so the result is unchecked.
     */
    public static Object getApi(ServerType type, Class apiClass) {
        // The map is created here on first use because clear sets it back to null.
        if (apiMaps == null) {
            apiMaps = new HashMap<>();
        }
        Object api = apiMaps.get(type);
        if (api == null) {
            // On a miss, the proxy is built the same way as in the dedicated getters, from the
            // Retrofit for type.
            api = RetrofitFactory.createRetrofit(type).create(apiClass);
        }
        return api;
    }

    /**
     * 初始化 工厂
     * 一些公用的参数会通过这个类的回调获取
     *
     * @param parameterGetter 公用参数的回调
     */
    public static void init(ParameterGetter parameterGetter) {
        // Only forwards the callback; RetrofitFactory holds it, and no getter here reads it
        // directly.
        RetrofitFactory.setParameterGetter(parameterGetter);
    }

    /**
     * Resets eight proxies and the getApi map, so the next call to any of those getters builds a
     * fresh Retrofit and proxy. Every other cached proxy, such as promotionApi, ggtUserInfoApi or
     * stockGameApi, is kept as it is.
     */
    public static void clear() {
        tradeApi = null;
        sXlggMessageApi = null;
        finderPointApi = null;
        godEyeApi = null;
        bannerApi = null;
        imApi = null;
        permissionApi = null;
        outerspaceApi = null;
        if (apiMaps != null) {
            apiMaps.clear();
            apiMaps = null;
        }
    }

    public static SimulateTradeApi getSimulateTradeApi() {
        if (mSimulateTradApi == null) {
            // Built on NEW_STOCK through createRetrofitASync2x, the same pair as getStockGameApi,
            // and kept by clear.
            mSimulateTradApi =
                    RetrofitFactory.createRetrofitASync2x(ServerType.NEW_STOCK)
                            .create(SimulateTradeApi.class);
        }
        return mSimulateTradApi;
    }
}
