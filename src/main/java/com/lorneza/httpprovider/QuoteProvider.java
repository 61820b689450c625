package com.lorneza.httpprovider;

import com.lorneza.data.ResultAuth;
import com.lorneza.data.StockDetail;
import com.lorneza.data.result.FdResult;
import com.lorneza.httpprovider.config.QuoteEnvConfig;
import com.lorneza.socketprovider.util.AuthManager;
import com.sina.ggt.httpprovider.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * HTTP side of the quote service: the token for the quote socket and stock details. The client is
 * built on first use against QuoteEnvConfig's base URL; reset() drops it after an environment
 * switch. Requests run on the io scheduler.
 */
public class QuoteProvider {
    private static volatile QuoteProvider instance;

    private final QuoteApi api;

    interface QuoteApi {
        @GET("quote/api/1/auth")
        Observable<ResultAuth> requestAuth(@Query("appKey") String appKey, @Query("appSecret") String appSecret);

        @GET("quote/api/1/stock/detail")
        Observable<FdResult<StockDetail>> getStockDetail(@Query("ei") String ei, @Query("symbol") String symbol,
                                                         @Query("exchange") String exchange);
    }

    private QuoteProvider() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        api = new Retrofit.Builder()
                .baseUrl(QuoteEnvConfig.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(QuoteApi.class);
    }

    public static QuoteProvider getInstance() {
        if (instance == null) {
            synchronized (QuoteProvider.class) {
                if (instance == null) {
                    instance = new QuoteProvider();
                }
            }
        }
        return instance;
    }

    public static void reset() {
        synchronized (QuoteProvider.class) {
            instance = null;
        }
    }

    /**
     * The socket token for the app key and secret set by AuthManager.authenticate.
     */
    public Observable<ResultAuth> requestAuth() {
        return api.requestAuth(AuthManager.getAppKey(), AuthManager.getAppSecret());
    }

    public Observable<FdResult<StockDetail>> getStockDetail(String ei, String symbol, String exchange) {
        return api.getStockDetail(ei, symbol, exchange);
    }
}
