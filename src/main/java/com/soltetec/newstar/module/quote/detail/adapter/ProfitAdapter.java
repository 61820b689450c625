package com.soltetec.newstar.module.quote.detail.adapter;

import android.content.Context;
import com.sina.ggt.httpprovider.data.quote.ReportProfitInfo;

/**
 * The forecast profits of the stock by year: year, EPS, PE and net profit.
 */
public class ProfitAdapter extends RowAdapter<ReportProfitInfo> {

    public ProfitAdapter(Context context) {
    }

    @Override
    protected String[] columnsOf(ReportProfitInfo item) {
        return new String[]{item.year, item.eps, item.pe, item.netProfit};
    }
}
