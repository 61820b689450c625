package com.soltetec.newstar.module.quote.select.examine.view;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.quote.select.StarStock;

public interface ExamineView extends MvpView {
    void onLoadStart();

    /** The list the star stocks are shown in. */
    RecyclerView getStockList();

    void showHistory(String num, String history);

    View createErrorView();

    View createEmptyView();

    /** The star stock the diagnosis settles on. */
    void showResult(StarStock bean);
}
