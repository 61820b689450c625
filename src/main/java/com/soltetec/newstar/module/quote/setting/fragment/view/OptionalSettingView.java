/*
 * Receives the whole stock list to show after each load, stick or delete.
 */
package com.soltetec.newstar.module.quote.setting.fragment.view;

import com.lorneza.data.Stock;
import com.nortevio.mvp.framework.view.MvpView;
import java.util.List;

public interface OptionalSettingView extends MvpView {
    void showStocks(List<Stock> stocks);
}
