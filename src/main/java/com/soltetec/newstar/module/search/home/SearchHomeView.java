/*
 * Callbacks through which SearchHomePresenter delivers the banner, hot quotations, search history
 * and optional stocks to the search home screen.
 */
package com.soltetec.newstar.module.search.home;

import com.nortevio.mvp.framework.view.BaseView;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.sina.ggt.httpprovider.data.BannerData;

import java.util.List;

public interface SearchHomeView extends BaseView {
    void showBanner(BannerData bannerData);

    void showQuotations(List<Quotation> quotationList);

    void showSearchStocks(List<Stock> stockList);
    void showOptionalStocks(List<Stock> stockList);
}
