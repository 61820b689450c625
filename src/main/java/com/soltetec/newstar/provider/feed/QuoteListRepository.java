/*
 * Cached repository for stock lists keyed by request type: fetchQuotes stores the type in a field
 * and then calls get(), and the overridden cache hooks read and write an LruCache entry under that
 * same field. A type of 0 loads the stock-50 list; any other type is read as flag bits for the
 * filter list. Both responses become Quotation lists by the same mapping, and a failed response
 * becomes an ApiException.
 */
package com.soltetec.newstar.provider.feed;

import android.util.LruCache;

import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.HotStock;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;
import java.util.List;

public class QuoteListRepository extends BaseRepository {

    /**
     * LruCache counts each entry as size one unless sizeOf is overridden, so this bound is a count
     * of cached lists, not bytes.
     */
    private LruCache<Integer, List<Quotation>> quoteCache = new LruCache<>(1024 * 1024);
    private int requestType;

    @Override
    protected void setCachedValue(Object value) {
        List<Quotation> list = (List<Quotation>) value;
        cacheQuotes(list);
    }

    @Override
    protected Object getCachedValue() {
        // Returns null when no list is stored for the current type, which is LruCache's miss
        // value.
        return fetchFromSource();
    }

    public rx.Observable<List<Quotation>> fetchQuotes(int requestType) {
        // The type must be set before get(), since the cache hooks and loadSource all read this
        // field; a later call with another type changes the key they use.
        this.requestType = requestType;
        return get();
    }

    @Override
    protected boolean isExpired() {
        return Math.abs(System.currentTimeMillis() - lastLoadTime) > 30 * 60 * 1000;
    }

    protected List<Quotation> fetchFromSource() {
        return quoteCache.get(this.requestType);
    }

    protected void cacheQuotes(List<Quotation> quotes) {
        this.quoteCache.put(this.requestType, quotes);
    }

    @Override
    protected rx.Observable<List<Quotation>> loadSource() {
        if(this.requestType == 0) {
            return fetchStock50Quotes();
        }
        return fetchFilterQuotes();
    }

    private rx.Observable<List<Quotation>> fetchFilterQuotes() {
        // Each flag is true when OR-ing its bit leaves the value unchanged, that is, when the bit
        // is set. Example: 6 gives sample 1, profit 1, free 0.
        boolean isSample = (this.requestType | 4) == this.requestType;
        boolean isProfit = (this.requestType | 2) == this.requestType;
        boolean isFree = (this.requestType | 1) == this.requestType;
         return HttpApiFactory.getQuoteListApi().getStockFilterList(isSample ? 1 : 0, isProfit ? 1 : 0,
                isFree ? 1 : 0).flatMap(QuoteListRepository::toFilterQuotes);
    }

    private static rx.Observable toFilterQuotes(Result<List<HotStock>> result) {
        List<Quotation> list = new ArrayList<>();
        if(result.isSuccess()) {
            for (HotStock hotStock : result.data) {
                Quotation quotation = new Quotation();
                // The first two characters of marketCode are the market and the rest the code,
                // e.g. sh600000 gives sh and 600000; a marketCode shorter than two characters
                // throws.
                quotation.market = hotStock.marketCode.substring(0, 2);
                quotation.code = hotStock.marketCode.substring(2);
                quotation.selectPrice = hotStock.selectPrice;
                quotation.selectDate = hotStock.chooseDate;
                list.add(quotation);
            }
            return rx.Observable.just(list);
        } else {
            return rx.Observable.error(new ApiException(new Throwable(), new Result()));
        }
    }

    private rx.Observable<List<Quotation>> fetchStock50Quotes() {
        return HttpApiFactory.getQuoteListApi().getStock50List().flatMap(QuoteListRepository::toStock50Quotes);
    }

    private static rx.Observable toStock50Quotes(Result<List<HotStock>> result) {
        if(result.isSuccess()) {
            List<Quotation> list = new ArrayList<>();
            for (HotStock stock : result.data) {
                Quotation quotation = new Quotation();
                quotation.market = stock.marketCode.substring(0,2);
                quotation.code = stock.marketCode.substring(2);
                quotation.selectPrice = stock.selectPrice;
                quotation.selectDate = stock.chooseDate;
                list.add(quotation);
            }
            return rx.Observable.just(list);
        } else {
            return rx.Observable.error(new ApiException(new Throwable(), new Result()));
        }
    }


}
