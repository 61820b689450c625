/*
 * Lists stock holders under a title row: position 0 is the title, and position p shows holders[p -
 * 1]. Each row gives the holder's name, holding ratio as a percentage and stock change text.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.StockHolder;

import java.util.List;

public class StockHolderAdapter extends RecyclerView.Adapter {
    private List<StockHolder> holders;

    public StockHolder getHolder(int position) {

        // Subtracting 1 skips the title; a negative index, a null list or an index past the end
        // returns null.
        int index = position - 1;
        if (holders != null && holders.size() > index && index >= 0) {
            return holders.get(index);
        }

        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            return new TitleViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_holder_title, parent, false));
        }

        return new StockHolderDataViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_holder_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof StockHolderDataViewHolder) {

            StockHolderDataViewHolder stockHolder = (StockHolderDataViewHolder) holder;
            StockHolder data = getHolder(position);
            // Title and out-of-range positions are left unbound.
            if (data == null) return;
            stockHolder.nameView.setText(data.shholdername);
            // holderrto is parsed and formatted with two decimals, then "%" is appended; for
            // example, "12.345" is formatted from 12.345 and shown with the percent sign.
            stockHolder.percentView.setText(QuotationFormatter.format(Double.valueOf(data.holderrto), true, 2) + "%");
            stockHolder.numberview.setText(data.getholderStockChanged());
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero, so the total is at least 1 for the title row.
        int holderSize = holders != null ? holders.size() : 0;

        return 1 + holderSize;
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 marks the title at position 0 and selects the title layout in onCreateViewHolder.
        return position == 0 ? 1 : 2;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class StockHolderDataViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.soltetec.kepler.R.id.tv_name)TextView nameView;
        @BindView(R.id.tv_number)TextView numberview;
        @BindView(com.soltetec.kepler.R.id.tv_percent)TextView percentView;

        public StockHolderDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
