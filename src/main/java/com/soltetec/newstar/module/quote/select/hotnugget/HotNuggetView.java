/*
 * Callbacks the presenter uses to show the sorted quotations, or a loading, error or empty state.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import com.nortevio.mvp.framework.view.BaseView;
import com.nortevio.ngt.quotation.data.Quotation;

import java.util.List;

public interface HotNuggetView extends BaseView {
    void showQuotations(List<Quotation> quotations);
    void showLoading();
    void showError();
    void showEmpty();
}
