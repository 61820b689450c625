/*
 * Shows one optional-stock group as rows in the order setStocks received them. onBindViewHolder
 * reads the stock at each position and fills name, display code, market tag and last price to two
 * decimals, plus either the themed change text or a delisted notice. Clicks go to the
 * OnItemClickListener with the holder's current adapter position.
 */
package com.soltetec.newstar.module.quote.optional.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.theme.ThemeProvider;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.optional.OptionalStockUtils;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.soltetec.newstar.support.utils.StockPercentKt;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one optional-stock group: name, code, last price and change, in the order given.
 */
public class OpticalStockListAdapter extends RecyclerView.Adapter<OpticalStockListAdapter.StockViewHolder> {

    /**
     * Receives the adapter position of the tapped row, which can be passed to getStock.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Maps a quote state to the theme's colour for the change text.
     */
    private final ThemeProvider colorProvider;
    private List<Stock> stocks = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public OpticalStockListAdapter(ThemeProvider colorProvider) {
        this.colorProvider = colorProvider;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setStocks(List<Stock> stocks) {
        // Null becomes an empty list. Otherwise the given list itself is kept, not a copy, and its
        // contents are read again on each later bind.
        this.stocks = stocks == null ? new ArrayList<>() : stocks;
        notifyDataSetChanged();
    }

    public Stock getStock(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return stocks.get(position);
    }

    @Override
    public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_quote_list, parent, false);
        return new StockViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StockViewHolder holder, int position) {
        Stock stock = getStock(position);
        holder.stockName.setText(QuoteUtils.getStockName(stock));
        holder.stockId.setText(stock.getDisplayCode());
        // Market sh, in any case, always gets the sh label; every other market takes its icon from
        // getLabelIcon.
        if ("sh".equalsIgnoreCase(stock.market)) {
            holder.tag.setImageResource(R.mipmap.ggt_item_label_sh);
        } else {
            holder.tag.setImageResource(StockPercentKt.getLabelIcon(stock));
        }
        holder.lastedQuotedPriced.setText(QuotationFormatter.format(stock.getLastPrice(), false, 2));
        // isListed is false only for the delisted status; that case replaces the change with a
        // grey delisted notice.
        if (OptionalStockUtils.isListed(stock.status)) {
            // The change percent picks a quote state, and the theme turns that state into the text
            // colour.
            holder.raiseDownsData.setTextColor(colorProvider.getThemeColor(QuotationFormatter.getQuoteState(NBApplication.getInstance(), QuoteUtils.getUpDownPercent(stock))));
            holder.raiseDownsData.setText(QuoteUtils.getPriceText(stock, holder.itemView.getContext()));
        } else {
            holder.raiseDownsData.setText(holder.itemView.getContext().getString(R.string.text_optional_stock_delist));
            holder.raiseDownsData.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.op_s_list_item_gray_text_color));
        }
        // The last row hides its divider but keeps its space, so row heights stay equal.
        holder.cutLine.setVisibility(position == stocks.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Read at click time rather than captured at bind, since rows can shift without
                // being rebound; it is RecyclerView.NO_POSITION if the row was removed meanwhile.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    static class StockViewHolder extends RecyclerView.ViewHolder {
        final TextView stockName;
        final TextView stockId;
        final TextView lastedQuotedPriced;
        final TextView raiseDownsData;
        final View cutLine;
        final ImageView tag;

        /**
         * Views are found once per holder and reused on every bind.
         */
        StockViewHolder(View itemView) {
            super(itemView);
            stockName = itemView.findViewById(R.id.tv_stock_name);
            stockId = itemView.findViewById(R.id.tv_stock_id);
            lastedQuotedPriced = itemView.findViewById(R.id.tv_lastest_quoted_price);
            raiseDownsData = itemView.findViewById(R.id.tv_quoted_price_change);
            cutLine = itemView.findViewById(R.id.v_bottom_cut_line);
            tag = itemView.findViewById(R.id.iv);
        }
    }
}
