/*
 * Cached repository for the free stock-50 profit list: loadSource requests it from the quote list
 * API and unwraps the data, and isExpired marks the cache stale after 30 minutes.
 */
package com.soltetec.newstar.provider.feed;

import com.soltetec.newstar.base.provider.framework.ApiException;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ProfitStock;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SinaResult;

/**
 * Loads the free stock-50 profit list
 */

public class ProfitStockRepository extends BaseRepository<ProfitStock> {

    @Override
    protected boolean isExpired() {
        // 30 * 60 * 1000 = 1,800,000 ms; the absolute value also treats a clock moved back by more
        // than that as expired.
        return Math.abs(System.currentTimeMillis() - lastLoadTime) > 30 * 60 * 1000;
    }

    @Override
    protected rx.Observable<ProfitStock> loadSource() {
        return HttpApiFactory.getQuoteListApi().getStock50FreeList().flatMap(ProfitStockRepository::toProfitStocks);
    }

    private static rx.Observable toProfitStocks(SinaResult<ProfitStock> result) {
        if (result.isSuccess()) {
            return rx.Observable.just(result.result.data);
        } else {
            // A failed response becomes an ApiException holding an empty Result, so the server's
            // own result is not passed on.
            return rx.Observable.error(new ApiException(new Throwable(), new Result()));
        }
    }

}
