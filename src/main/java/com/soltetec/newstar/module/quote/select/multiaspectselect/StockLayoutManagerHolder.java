package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the vertical layout manager of the 多空选股 list, so the page can read which rows are on
 * screen.
 */
public class StockLayoutManagerHolder {

    private final LinearLayoutManager layoutManager;

    public StockLayoutManagerHolder(Context context) {
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }
}
