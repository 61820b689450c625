/*
 * Loads a list of quotations and shows it sorted by profit from select price to current price,
 * highest first. The list is either all items or a subset chosen by three on/off filters. After
 * each successful load it subscribes to live quotes. Stock events arriving through EventBus patch
 * the matching entries, and at most one re-sort is scheduled per second on the main-thread
 * Handler. Unfiltered results are kept in baseList and copied into later filtered results. onStart
 * reloads and registers for events. onStop unregisters and cancels requests, the quote
 * subscription and any pending refresh.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import android.os.Bundle;
import android.os.Handler;

import com.nortevio.appframework.LifecyclePresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.AuthClient;
import com.lorneza.socketprovider.QuoteSubscription;
import com.google.common.collect.Ordering;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.PhoneUtils2;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotNuggetPresenter extends LifecyclePresenter<HotNuggetModel, HotNuggetView> {

    /**
     * Null whenever no live quotes are subscribed; onStockEvent ignores events in that state.
     */
    private QuoteSubscription quoteSubscription;

    /**
     * One 0/1 flag per filter; setFilter's index must be 0 to 2.
     */
    private int[] filterFlags = {0, 0, 0};
    /**
     * Holds the last unfiltered result; it starts empty, so a filtered load before any full load
     * merges nothing.
     */
    private ArrayList<Quotation> baseList = new ArrayList<>();
    private ArrayList<Quotation> quotationList  = new ArrayList<>();
    /**
     * Reused by copyQuotations while the list size stays the same.
     */
    private ArrayList<Quotation> cachedList = null;
    private Handler handler = new Handler();
    /**
     * True while a delayed refresh is posted and has not yet run.
     */
    private boolean refreshPending;

    /**
     * Sorts descending: for profits 5 and 3, price2 - price1 = -2 yields -1, so the 5 comes first.
     */
    Ordering<Quotation> quotationOrdering= Ordering.from(new Comparator() {

        @Override
        public int compare(Object o, Object t1) {
            return comparePrices((Quotation) o, (Quotation) t1);
        }
        public int comparePrices(Quotation quotation1, Quotation quotation2){

            float price1 = PhoneUtils2.computeProfit(quotation1.getSelectPrice(), quotation1.now);
            float price2 = PhoneUtils2.computeProfit(quotation2.getSelectPrice(), quotation2.now);

            float result = price2 - price1;
            return result == 0 ? 0 : result > 0 ? 1 : -1;
        }

    });


    public HotNuggetPresenter(HotNuggetModel model, HotNuggetView view) {
        super(model, view);
    }

    /**
     * Runs directly from handleResult and later from scheduleRefresh. It sorts copies, so
     * quotationList keeps its load order for index lookups.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshPending = false;
            if (quotationList == null || quotationList.isEmpty()) {
                return;
            }
            List<Quotation> result = quotationOrdering.sortedCopy(copyQuotations(quotationList));
            view.showQuotations((ArrayList<Quotation>) result);
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    public void setFilter(int index, boolean isChecked) {
        filterFlags[index] = isChecked ? 1 : 0;
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshData();
        registerEventBus();
    }

    /**
     * No flag set gives index 0 and a full load; any other combination goes to the filtered
     * endpoint.
     */
    public void refreshData(){
        view.showLoading();
        // Cancels in-flight loads and live quotes first, so an older response cannot overwrite the
        // new one.
        cancelRequests();
        cancelQuoteSubscription();

        if (filterIndex() == 0) {
            loadAllData();
        } else {
            loadFilteredData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEventBus();
        cancelRequests();
        cancelQuoteSubscription();
        handler.removeCallbacksAndMessages(null);
    }

    private void loadAllData() {
        // The list is wrapped in a Result with code 0 so both loaders go through handleResult;
        // true marks it as the full list.
        allFetchSubscription = model.fetchAll().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<List<Quotation>>() {
            @Override
            public void onNext(List<Quotation> qutationList) {
                Result<List<Quotation>> result = new Result<>();
                result.code = 0;
                result.data = qutationList;
                handleResult(result, true);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                view.showError();
            }
        });
    }

    private void loadFilteredData(){
        // Passes false, so a filtered result never replaces baseList.
        fetchSubscription = ((HotNuggetModel) model).fetchByFilter(filterIndex()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<List<Quotation>>() {
            @Override
            public void onNext(List<Quotation> qutationList) {
                Result<List<Quotation>> result = new Result<>();
                result.code = 0;
                result.data = qutationList;
                handleResult(result,false);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                view.showError();
            }
        });
    }


    private Subscription fetchSubscription;
    private Subscription allFetchSubscription;

    // Reads the filter flags as the bits of a binary number, the first flag being the highest bit
    private int filterIndex() {
        int index = 0;
        for (int i = 0; i < filterFlags.length; i++) {
            // Flags {1, 0, 1} give 4 + 0 + 1 = 5, so the index ranges from 0 to 7.
            index += Math.pow(2, filterFlags.length - i - 1) * filterFlags[i];
        }
        return index;
    }

    /**
     * Empty data shows the empty state and leaves quotationList and the subscription as they were.
     * Otherwise the list is stored, merged with baseList, shown at once and then subscribed for
     * live quotes.
     */
    private void handleResult(Result<List<Quotation>> result, boolean isAll) {
        if (result.isSuccess()) {
            if (result.data == null || result.data.isEmpty()) {
                view.showEmpty();
            } else {
                quotationList = (ArrayList<Quotation>) result.data;
                mergeSelectPrices(quotationList);
                if (isAll) {
                    // For a full load, quotationList and baseList are the same list, so the merge
                    // just copies each item onto itself.
                    baseList = (ArrayList<Quotation>) result.data;
                }
                refreshRunnable.run();
                subscribeQuotes();
            }
        } else {
            view.showError();
        }
    }

    /**
     * Compares every result item with every base item by market code; when several base items
     * match, the last one's fields win.
     */
    private void mergeSelectPrices(ArrayList<Quotation> result) {
        if (result == null || baseList == null)
            return;
        for (Quotation a : result) {
            for (Quotation b : baseList) {
                if (b.getMarketCode().equals(a.getMarketCode())) {
                    a.name = b.name;
                    a.now = b.now;
                    a.selectPrice = b.selectPrice;
                    a.upDown = b.upDown;
                    a.upDownPercent = b.upDownPercent;
                }
            }
        }
    }

    private void subscribeQuotes() {
        quoteSubscription = AuthClient.subscribe(QuoteUtils.toStockListFromQuotations(quotationList));
    }

    private void registerEventBus(){
        // Guards against a second registration when onStart runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus(){
        EventBus.getDefault().unregister(this);
    }

    private void cancelQuoteSubscription() {
        if (quoteSubscription != null) quoteSubscription.unsubscribe();
        quoteSubscription = null;
        // Also drops any posted refresh, so no stale re-sort runs after cancelling.
        handler.removeCallbacksAndMessages(null);
        refreshPending = false;
    }

    @Subscribe
    public void onStockEvent(StockItem item) {
        // Events that arrive after onStop or before a load has subscribed are dropped.
        if (quoteSubscription == null) return;
        Stock stock = item.stock;
        if (stock == null) return;

        Quotation input = QuoteUtils.toQuotation(stock);
        int index = PhoneUtils2.indexOf(quotationList, input);
        if (index > -1) {
            Quotation quotation = QuoteUtils.updateQuotation(stock, input);
            Quotation target = quotationList.get(index);
            target.name = quotation.name;
            target.upDownPercent = quotation.upDownPercent;
            target.upDown = quotation.upDown;
            // A current price of 0.0 falls back to the close, so the profit sort has a price to
            // use.
            target.now = quotation.now == 0.0f ? quotation.close : quotation.now;
            scheduleRefresh();
        }
    }

    // Batches quote updates into at most one refresh per second
    private void scheduleRefresh() {
        // Events at 0, 300 and 900 ms produce one refresh at about 1000 ms; the next event after
        // that starts a new window.
        if (refreshPending) return;
        refreshPending = true;
        handler.postDelayed(refreshRunnable, 1000);
    }

    // Copies the quotations into a cached list, reusing its items when the size is unchanged
    private List<Quotation> copyQuotations(List<Quotation> quotations) {
        // The returned list is cachedList itself, so the next call overwrites the items the view
        // last received.
        if (quotations == null) return new ArrayList<>();

        if (cachedList != null && cachedList.size() == quotations.size()) {
            for (int i = 0; i < quotations.size(); i++) {
                cachedList.get(i).copy(quotations.get(i));
                // selectDate and selectPrice are set explicitly after copy on every item.
                cachedList.get(i).selectDate = quotations.get(i).selectDate;
                cachedList.get(i).selectPrice = quotations.get(i).selectPrice;
            }
        } else {
            cachedList = new ArrayList<>(quotations.size());

            for (int i = 0; i < quotations.size(); i++) {
                Quotation of = new Quotation();
                of.copy(quotations.get(i));
                of.selectDate = quotations.get(i).selectDate;
                of.selectPrice = quotations.get(i).selectPrice;
                cachedList.add(of);
            }
        }
        return cachedList;
    }

    /**
     * Skips null and already unsubscribed subscriptions.
     */
    private void unsubscribeQuietly(Subscription subscription) {
        if (subscription == null) return;
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void cancelRequests() {
        unsubscribeQuietly(fetchSubscription);
        unsubscribeQuietly(allFetchSubscription);
    }

}
