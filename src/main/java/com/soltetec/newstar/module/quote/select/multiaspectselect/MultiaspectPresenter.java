package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.support.core.utils.NetworkUtils;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.AuthClient;
import com.lorneza.socketprovider.QuoteSubscription;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.sensorsdata.SensorsDataConstant;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Loads the 多空选股 pool page by page under the three filters, and keeps quotes subscribed for the
 * rows the user can see.
 */
public class MultiaspectPresenter extends BasePresenter<MultiaspectRepository, MultiaspectView> {

    private static final String[] FILTER_NAMES = {
            SensorsDataConstant.ElementContent.ELEMENT_CLICK_DKXG_WHFL,
            SensorsDataConstant.ElementContent.ELEMENT_CLICK_DKXG_ZJLR,
            SensorsDataConstant.ElementContent.ELEMENT_CLICK_DKXG_DTQS
    };

    /** heavy volume, capital inflow, bull trend */
    private final boolean[] filters = new boolean[3];
    private final List<Quotation> stocks = new ArrayList<>();
    /** The page the next loadStocks asks for. */
    private int page;
    private boolean loading;
    private boolean pageEnd;
    private Subscription subscription;
    private QuoteSubscription quoteSubscription;

    public MultiaspectPresenter(MultiaspectRepository model, MultiaspectView view) {
        super(model, view);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Loads the next page. Does nothing while a page is loading or after the last page.
     */
    public void loadStocks() {
        if (loading || pageEnd) {
            return;
        }
        loading = true;
        final int requestPage = page;
        if (requestPage == 0) {
            view.showProgress();
        } else {
            view.showFooterLoading();
        }
        subscription = model.loadStocks(filters.clone(), requestPage, StockListAdapter.PAGE_SIZE)
                .subscribe(new ResultSubscriber<Result<List<Quotation>>>() {
                    @Override
                    public void onNext(Result<List<Quotation>> result) {
                        loading = false;
                        view.hideFooterLoading();
                        List<Quotation> data = result == null ? null : result.data;
                        if (result == null || !result.isSuccess() || data == null) {
                            onPageFailed(requestPage);
                            return;
                        }
                        if (data.size() < StockListAdapter.PAGE_SIZE) {
                            pageEnd = true;
                        }
                        if (requestPage == 0 && data.isEmpty()) {
                            view.showEmpty();
                            view.onPageEnd();
                            return;
                        }
                        stocks.addAll(data);
                        page = requestPage + 1;
                        view.showStocks(new ArrayList<>(stocks));
                        if (requestPage == 0) {
                            view.onFirstLoad();
                        }
                        if (pageEnd) {
                            view.onPageEnd();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        loading = false;
                        view.hideFooterLoading();
                        onPageFailed(requestPage);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * A failed first page shows the retry state; a failed later page is asked for again on the
     * next scroll to the end.
     */
    private void onPageFailed(int requestPage) {
        if (requestPage == 0) {
            view.showError();
        }
    }

    /**
     * Forgets the loaded pages, so the next loadStocks asks for the first page again.
     */
    public void reset() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        loading = false;
        pageEnd = false;
        page = 0;
        stocks.clear();
        unsubscribeQuotations();
    }

    /**
     * A tap on filter index: the filter takes the state opposite to the box's state at the tap,
     * the box follows, and the list reloads under the new filters. Without a network nothing
     * changes.
     */
    public void toggleFilter(Context context, int index, boolean checked) {
        if (index < 0 || index >= filters.length) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.show(context.getString(R.string.network_error));
            return;
        }
        view.trackFilterClick(FILTER_NAMES[index]);
        filters[index] = !checked;
        view.toggleCheckBox(index);
        view.reloadData();
    }

    /**
     * Subscribes quotes for the rows on screen, or, when the list has laid out no rows yet, for
     * the rows of page pageIndex. Nothing is subscribed while the page is not resumed.
     */
    public void subscribeVisibleQuotations(boolean resumed, int pageIndex, LinearLayoutManager layoutManager) {
        if (!resumed || stocks.isEmpty()) {
            return;
        }
        int first = layoutManager == null ? RecyclerView.NO_POSITION : layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager == null ? RecyclerView.NO_POSITION : layoutManager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            first = Math.max(pageIndex, 0) * StockListAdapter.PAGE_SIZE;
            last = first + StockListAdapter.PAGE_SIZE - 1;
        }
        last = Math.min(last, stocks.size() - 1);
        List<Stock> visible = new ArrayList<>();
        for (int i = Math.max(first, 0); i <= last; i++) {
            Quotation quotation = stocks.get(i);
            if (quotation.market != null && quotation.code != null) {
                visible.add(QuoteUtils.toStockFromQuotation(quotation));
            }
        }
        unsubscribeQuotations();
        if (!visible.isEmpty()) {
            quoteSubscription = AuthClient.subscribeQuote(visible);
        }
    }

    private void unsubscribeQuotations() {
        if (quoteSubscription != null) {
            quoteSubscription.unsubscribe();
            quoteSubscription = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeQuotations();
    }
}
