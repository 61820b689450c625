/*
 * Loads the search home data and hands each result to SearchHomeView. Loading starts on resume:
 * the first resume waits 200 ms through a Handler, while later resumes cancel any pending post and
 * load at once. Chat mode requests only the optional stocks of the HS market; otherwise banner,
 * hot quotations and search history are requested, each in its own subscription. Every stream
 * keeps its own Subscription, which is dropped before reloading and on destroy.
 */
package com.soltetec.newstar.module.search.home;

import android.os.Handler;

import com.nortevio.appframework.LifecyclePresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.optional.OptionalQuoteModel;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.sina.ggt.httpprovider.data.BannerData;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchHomePresenter extends LifecyclePresenter<SearchHomeModel, SearchHomeView> {
    private boolean firstLoad = true;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the presenter.
     */
    private Handler handler = new Handler();
    private Subscription quotationSubscription;
    private Subscription stockSubscription;
    private Subscription bannerSubscription;
    private Subscription optionalSubscription;
    /**
     * Fixed at construction; loadData reads it to pick which streams to request.
     */
    private boolean chatMode = false;
    private OptionalQuoteModel optionalModel;

    public SearchHomePresenter(SearchHomeModel model, SearchHomeView view,boolean chatMode) {
        super(model, view);
        this.chatMode=chatMode;
        optionalModel=new OptionalQuoteModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            // firstLoad is cleared before posting, so a quick second resume takes the immediate
            // branch instead of queuing another delay.
            handler.postDelayed(this::loadDelayed, 200);
        } else {
            // Passing null removes every pending callback, including the delayed first load, so
            // loadData does not run twice.
            handler.removeCallbacksAndMessages(null);
            loadData();
        }
    }

    private void loadDelayed() {
        loadData();
    }

    private void loadData() {
        if(chatMode)
        {
            loadOptionalStocks();
        }else{
            loadBanner();
            loadQuotations();
            loadStocks();
        }

    }

    private void loadOptionalStocks(){
        // Each loader unsubscribes its previous request first, so repeated resumes leave at most
        // one active subscription per stream and a stale reply cannot overwrite a newer one.
        unsubscribe(optionalSubscription);
        // This is the only stream whose work is moved to the io scheduler; results come back on
        // the main thread.
        optionalSubscription=optionalModel.getOptionalStocks(OptionalStockManager.MarketType.HS.code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<List<Stock>>(){
                    @Override
                    public void onNext(List<Stock> stocks) {
                        handleOptionalStocks(stocks);
                    }

                    public void handleOptionalStocks(List<Stock> quotationList) {
                        view.showOptionalStocks(quotationList);
                    }

                });
    }

    private void loadStocks() {
        unsubscribe(stockSubscription);
        // History is read synchronously while subscribing, so the view is updated before this call
        // returns.
        stockSubscription = model.getHistoryStocks()
                .subscribe(new ResultSubscriber<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> quotationList) {
                        handleSearchStocks(quotationList);
                    }
                    public void handleSearchStocks(List<Stock> quotationList) {
                        view.showSearchStocks(quotationList);
                    }
                });
    }

    private void loadQuotations() {
        unsubscribe(quotationSubscription);
        quotationSubscription = model.getHotQuotations()
                .subscribe(new ResultSubscriber<List<Quotation>>() {
                    @Override
                    public void onNext(List<Quotation> quotationList) {
                        handleQuotations(quotationList);
                    }

                    public void handleQuotations(List<Quotation> quotationList) {
                        view.showQuotations(quotationList);
                    }
                });
    }


    private void loadBanner() {
        unsubscribe(bannerSubscription);
        bannerSubscription = model.getBanner()
                .subscribe(new ResultSubscriber<BannerData>() {
                    @Override
                    public void onNext(BannerData bannerData) {
                        handleBanner(bannerData);
                    }

                    public void handleBanner(BannerData bannerData) {
                        view.showBanner(bannerData);
                    }
                });
    }

    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed loads are cancelled too, so none reaches the view after destroy.
        handler.removeCallbacksAndMessages(null);
        unsubscribe(quotationSubscription);
        unsubscribe(stockSubscription);
        unsubscribe(bannerSubscription);
        unsubscribe(optionalSubscription);
    }
}
