/*
 * Fetches one page of news for a subject id and emits it on the Android main thread. The current
 * user's attachment, when present, supplies the business type that is passed along with the
 * request.
 */
package com.soltetec.newstar.module.news;

import com.soltetec.newstar.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.httpprovider.data.User;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 专题新闻列表
 */
public class StockNewsProvider extends NewsProvider {

    @Override
    public Observable<List<StockNews>> fetchNews(String subjectId, long pageMinTime) {
        User user = UserHelper.getInstance().getUserInfo();

        String businessType = null;
        if (user.attachment != null) {
            businessType = user.attachment.businessType;
        }

        // The page is always page 1 with 20 items. A pageMinTime of zero or less is sent as null,
        // so the time argument is only given when it is positive.
        return HttpApiFactory.getNewStockApi().getSubjectsNewsList(subjectId, "com.sina.ggt", 1, 20, null, pageMinTime > 0 ? pageMinTime : null, businessType)
                .map(StockNewsProvider::toNewsList)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static List<StockNews> toNewsList(Result<List<StockNews>> result) {
        // A null result becomes an empty list. A non-null result passes its data through as is,
        // even when that data is null.
        return result == null ? Collections.emptyList() : result.data;
    }
}
