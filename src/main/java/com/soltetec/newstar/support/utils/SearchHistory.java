/*
 * Keeps the recent-search stock list as Gson JSON in SpUtils under "search_history"/"key_history",
 * with a weakly referenced in-memory copy that saves reparsing until it is collected. addRecent
 * reads the list, caps it, moves the stock to the front, saves it and reports the stock to the
 * hot-search API. clearHistory drops both copies.
 */
package com.soltetec.newstar.support.utils;

import android.content.Context;

import com.lorneza.data.Stock;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

    private static WeakReference<ArrayList<Stock>> cache = new WeakReference<>(null);

    public static void addRecent(Context context, Stock stock) {
        List<Stock> list = getHistory(context);
        if (list == null) list = new ArrayList<>();

        // Trimming comes before the duplicate check: with 20 entries the last is dropped, then any
        // match is removed and the stock is put in front, leaving at most 20.
        if (list.size() > 19) {
            list.remove(list.size() - 1);
        }
        int i = PhoneUtils2.indexOfStock(list, stock);
        if (i >= 0) {
            list.remove(i);
        }
        list.add(0, stock);
        saveHistory(context, list);
        postHotSearch(stock);
    }

    public static void postHotSearch(Stock stock) {
        HttpApiFactory.getQuoteListApi().addHotSearch(stock.market, stock.symbol)
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Result) o);
                    }

                    public void handleResult(Result result) {

                    }
                });
    }

    private static void saveHistory(Context context, List<Stock> list) {
        // The weak cache is replaced only when it is empty; a list that came from the cache is
        // that same object, already changed in place.
        if (cache.get() == null) cache = new WeakReference<>((ArrayList<Stock>) list);
        SpUtils.putString("search_history", "key_history", new Gson().toJson(list, new TypeToken<ArrayList<Stock>>(){}.getType()));
    }

    public static List<Stock> getHistory(Context context) {
        ArrayList<Stock> cached = cache.get();
        if (cached != null)
            return cached;
        // A missing or cleared value is the empty string, for which Gson returns null, so callers
        // get null here; addRecent replaces it with an empty list.
        ArrayList<Stock> list = new Gson().fromJson(SpUtils.getString("search_history", "key_history", ""), new TypeToken<ArrayList<Stock>>(){}.getType());
        cache = new WeakReference<>(list);
        return list;
    }

    public static void clearHistory(Context context) {
        cache = new WeakReference<>(null);
        SpUtils.putString("search_history", "key_history", "");
    }
}
