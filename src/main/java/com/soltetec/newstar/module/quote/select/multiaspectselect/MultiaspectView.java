package com.soltetec.newstar.module.quote.select.multiaspectselect;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.List;

/**
 * 多空选股 page as its presenter drives it.
 */
public interface MultiaspectView extends MvpView {

    /** The first page of the current filters has arrived. */
    void onFirstLoad();

    /** The last page of the current filters has arrived; no more pages are asked for. */
    void onPageEnd();

    /** Shows every stock loaded so far, in server order. */
    void showStocks(List<Quotation> stocks);

    /** First page is loading: the whole page shows progress. */
    void showProgress();

    /** First page failed: the whole page shows the retry state. */
    void showError();

    /** The current filters have no stocks. */
    void showEmpty();

    void showFooterLoading();

    void hideFooterLoading();

    /** Flips the check box at index (0 heavy volume, 1 capital inflow, 2 bull trend). */
    void toggleCheckBox(int index);

    /** Drops the loaded pages and loads the first page again. */
    void reloadData();

    void trackFilterClick(String filter);
}
