package com.soltetec.newstar.module.quote.select.multiaspectselect;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.RetrofitFactory;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Reads the 多空选股 pool one page at a time. Each filter is sent as 1 when it is on and 0 when it
 * is off.
 */
public class MultiaspectRepository extends BaseModel {

    interface MultiaspectApi {
        @GET("api/1/stock/pool/multiaspect")
        Observable<Result<List<Quotation>>> getMultiaspectStocks(@Query("heavyVolume") int heavyVolume,
                                                                 @Query("capitalInflow") int capitalInflow,
                                                                 @Query("bullTrend") int bullTrend,
                                                                 @Query("page") int page,
                                                                 @Query("pageSize") int pageSize);
    }

    /**
     * @param filters heavy volume, capital inflow and bull trend, in that order
     * @param page    0 for the first page
     */
    public Observable<Result<List<Quotation>>> loadStocks(boolean[] filters, int page, int pageSize) {
        return RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).create(MultiaspectApi.class)
                .getMultiaspectStocks(filters[0] ? 1 : 0, filters[1] ? 1 : 0, filters[2] ? 1 : 0, page, pageSize)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
