/*
 * Supplies the search home's three data streams as RxJava Observables: hot quotations from the
 * news repository, locally stored search history, and the search-page banner from the banner API.
 * Quotations and banner are delivered on the Android main thread; history is emitted on whichever
 * thread subscribes.
 */
package com.soltetec.newstar.module.search.home;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.base.banner.BannerConfig;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.provider.feed.RepositoryManager;
import com.soltetec.newstar.support.utils.SearchHistory;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.httpprovider.data.BannerResult;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SearchHomeModel extends BaseModel {


    public Observable<List<Quotation>> getHotQuotations() {
        return RepositoryManager.getInstance().getNewsRepository()
                .fetchFromSource().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the stored history once, synchronously on the subscribing thread, and signals no
     * completion.
     */
    private static void emitHistoryStocks(Subscriber<? super List<Stock>> subscriber) {
        List<Stock> historyList = SearchHistory.getHistory(NBApplication.getInstance());
        subscriber.onNext(historyList);
    }


    public Observable<List<Stock>> getHistoryStocks() {
        return Observable.create((Observable.OnSubscribe<List<Stock>>) SearchHomeModel::emitHistoryStocks);
    }

    public Observable<BannerData> getBanner() {
        // The request is filtered by fixed banner config values for the search ad position, plus
        // the current user's type and the md5Phone field of the user info.
        return HttpApiFactory.getBannerApi()
                .getHomeBannerList(
                        BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value,
                        BannerConfig.ActivityType.ACTIVITY_TYPE.value,
                        "com.example.app",
                        BannerConfig.HiddenStatus.HIDDEN_STATUS.value,
                        BannerConfig.BannerPosition.BANNER_SEARCH_AD.value,
                        UserHelper.getInstance().getUserType(),
                        BannerConfig.BannerDirection.BANNER_DIRECTION.value,
                        BannerConfig.BannerOrderBy.BANNER_ORDERBY.value,
                        UserHelper.getInstance().getUserInfo().md5Phone)
                .flatMap(SearchHomeModel::extractBanner).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only element 0 of the result list is passed on; if the list is empty, get(0) throws inside
     * flatMap and the subscriber receives onError.
     */
    private static Observable extractBanner(BannerResult bannerResult) {
        return Observable.just(bannerResult.data.list.get(0));
    }
}
