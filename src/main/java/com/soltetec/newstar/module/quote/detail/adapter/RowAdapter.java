/*
 * Gives subclasses a table on a RecyclerView: setData copies the list, onCreateViewHolder makes an
 * empty horizontal row, and onBindViewHolder fills it with one TextView per string from columnsOf,
 * each with weight 1 so the columns share the width evenly. Taps go to onRowClick, which does
 * nothing unless overridden.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of table rows: each item gives the texts of its columns, shown in equal widths.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.RowHolder> {

    protected final List<T> items = new ArrayList<>();

    protected abstract String[] columnsOf(T item);

    public void setData(List<T> data) {
        // Null clears the table; the list is copied, so later changes to the caller's list do not
        // show until setData runs again.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    protected void onRowClick(T item) {
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 12dp in pixels: at density 2.0 this gives 24px at the sides and 12px above and below.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        T item = items.get(position);
        String[] columns = columnsOf(item);
        LinearLayout row = (LinearLayout) holder.itemView;
        // A recycled row still holds the previous item's cells, so they are removed before the new
        // ones are added.
        row.removeAllViews();
        for (int i = 0; i < columns.length; i++) {
            TextView cell = new TextView(row.getContext());
            cell.setText(columns[i] == null ? "--" : columns[i]);
            cell.setGravity(i == 0 ? Gravity.START : Gravity.END);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        row.setOnClickListener(v -> onRowClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(LinearLayout itemView) {
            super(itemView);
        }
    }
}
