/*
 * Draws each stock row with two adapters together. This one owns the items, the view types and the
 * title part of each row. For every stock row, it asks the single MultiaspectContentAdapter to
 * create a column view inside ll_columns and to bind it at the same position. setData and clear
 * hand the items to the column adapter, and taps on either the title or the columns go to the one
 * ContentActionListener. Pushed quotes change the stored items in place through updateItem.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多空选股 list: each row is the stock's name and code followed by its columns, which
 * MultiaspectContentAdapter binds. A last row holds the load-more indicator (iv_refresh_foot) once
 * there is data.
 */
public class StockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Stocks per loaded page. */
    public static final int PAGE_SIZE = 20;

    private static final int TYPE_STOCK = 0;
    private static final int TYPE_FOOTER = 1;

    public interface ContentActionListener {
        void onStockClick(Quotation quotation);

        void onAddOptionalClick(Quotation quotation);
    }

    private final List<Quotation> items = new ArrayList<>();
    /**
     * One column adapter serves every row, and this adapter calls its create and bind methods
     * directly for each row.
     */
    private final MultiaspectContentAdapter contentAdapter = new MultiaspectContentAdapter();
    private ContentActionListener listener;

    public StockListAdapter() {
        contentAdapter.setListener(new MultiaspectContentAdapter.OnContentActionListener() {
            @Override
            public void onQuotationClick(Quotation quotation) {
                if (listener != null) {
                    listener.onStockClick(quotation);
                }
            }

            @Override
            public void onOptionalAdded(Quotation quotation) {
                if (listener != null) {
                    listener.onAddOptionalClick(quotation);
                }
                // The column adapter is not attached to a list, so the added state is redrawn
                // here.
                notifyDataSetChanged();
            }
        });
    }

    public void setListener(ContentActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<Quotation> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // The column adapter is given the items only after they have been refilled, so it binds
        // the new data.
        contentAdapter.setData(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        contentAdapter.setData(items);
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return items.size();
    }

    /**
     * Index of the last loaded page, 0 for the first one.
     */
    public int getPageIndex() {
        // For example, 20 stocks give 19 / 20 = 0, 21 stocks give 1 and 40 stocks give 1; an empty
        // list also gives 0.
        return items.isEmpty() ? 0 : (items.size() - 1) / PAGE_SIZE;
    }

    /**
     * Takes the price fields of a pushed quotation into the row of the same stock.
     */
    public void updateItem(Quotation quotation) {
        if (quotation == null) {
            return;
        }
        String marketCode = quotation.getMarketCode();
        for (int i = 0; i < items.size(); i++) {
            Quotation item = items.get(i);
            // Rows are matched on market code with case ignored, and only the first match is
            // updated. Name and code stay as they were loaded.
            if (item.getMarketCode().equalsIgnoreCase(marketCode)) {
                item.now = quotation.now;
                item.close = quotation.close;
                item.upDown = quotation.upDown;
                item.upDownPercent = quotation.upDownPercent;
                item.state = quotation.state;
                // Only the changed row is redrawn, and the search stops there.
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the stocks is the footer; with 20 stocks, position 20 is the footer.
        return position < items.size() ? TYPE_STOCK : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // There is one extra position for the footer, and none at all when the list is empty, so
        // the indicator never shows without data. For example, 20 stocks give 21 rows.
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_multiaspect_stock_footer, parent, false));
        }
        View row = inflater.inflate(R.layout.item_multiaspect_stock, parent, false);
        LinearLayout columns = row.findViewById(R.id.ll_columns);
        // The column view is created with ll_columns as its parent and then added to it, so each
        // row holds its own column view.
        MultiaspectContentAdapter.ContentViewHolder content =
                (MultiaspectContentAdapter.ContentViewHolder) contentAdapter.onCreateViewHolder(columns, TYPE_STOCK);
        columns.addView(content.itemView);
        return new StockViewHolder(row, content);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind.
        if (!(holder instanceof StockViewHolder)) {
            return;
        }
        StockViewHolder stockHolder = (StockViewHolder) holder;
        final Quotation quotation = items.get(position);
        stockHolder.name.setText(quotation.name);
        stockHolder.code.setText(quotation.code);
        // The listener is read when the tap happens, so one set after binding still receives it.
        stockHolder.title.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStockClick(quotation);
            }
        });
        // The columns are bound at the same position, which indexes the same items the title uses.
        contentAdapter.onBindViewHolder(stockHolder.content, position);
    }

    static class StockViewHolder extends RecyclerView.ViewHolder {
        final View title;
        final TextView name;
        final TextView code;
        final MultiaspectContentAdapter.ContentViewHolder content;

        StockViewHolder(View itemView, MultiaspectContentAdapter.ContentViewHolder content) {
            super(itemView);
            title = itemView.findViewById(R.id.ll_title);
            name = itemView.findViewById(R.id.tv_stock_name);
            code = itemView.findViewById(R.id.tv_stock_code);
            this.content = content;
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
