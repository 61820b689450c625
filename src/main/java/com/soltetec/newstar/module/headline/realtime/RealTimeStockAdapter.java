/*
 * Displays realtime stock entries as tappable cells whose colours follow the sign in the range
 * text. updateStocks copies in a new list and rebinds everything. Each bind picks one of three
 * styles, sets the name and range text, and sends the cell's click to the optional
 * OnStockClickListener. Butter Knife finds the holder's views when the holder is constructed.
 */
package com.soltetec.newstar.module.headline.realtime;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.RealTimeStock;

import java.util.ArrayList;
import java.util.List;

public class RealTimeStockAdapter extends RecyclerView.Adapter {

    /**
     * Owned copy; updateStocks refills it, so the caller's list is not kept.
     */
    private List<RealTimeStock> stocks = new ArrayList<>();

    /**
     * Optional; while it is null, notifyStockClick ignores taps.
     */
    private OnStockClickListener clickListener;

    /**
     * Replaces the contents in place and rebinds every cell; a null list makes addAll throw.
     */
    public void updateStocks(List<RealTimeStock> datas) {
        stocks.clear();
        stocks.addAll(datas);
        notifyDataSetChanged();
    }

    public void setClickListener(OnStockClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createStockViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindStockViewHolder((StockViewHolder) viewHolder, position);
    }

    public StockViewHolder createStockViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return new StockViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_real_time_stock, viewGroup, false));
    }

    public void bindStockViewHolder(StockViewHolder vh, int position) {
        RealTimeStock realTimeStock = stocks.get(position);

        // Set again on every bind, so a recycled holder reports the stock it currently shows.
        vh.llStock.setOnClickListener(v -> notifyStockClick(realTimeStock, v));

        // Substring tests on range run in this order: the 停牌 marker wins, then "+" gives the up
        // style, then "-" gives the down style, and anything else, including a null range, is
        // neutral. For example "+2.35%" is up, "-1.10%" is down and "0.00%" is neutral.
        if(realTimeStock.range != null && realTimeStock.range.contains("停牌")) {
            applyNeutralStyle(vh);
        } else {
            if(realTimeStock.range != null && realTimeStock.range.contains("+")) {
                applyUpStyle(vh);
            } else if (realTimeStock.range != null && realTimeStock.range.contains("-")) {
                applyDownStyle(vh);
            } else {
                applyNeutralStyle(vh);
            }
        }

        vh.tvStockName.setText(realTimeStock.name);
        vh.tvStockRange.setText(realTimeStock.range);
    }

    private void notifyStockClick(RealTimeStock rltStock, View v) {
        if (clickListener != null) clickListener.onStockClick(rltStock);
    }

    /**
     * Each style sets the background, both text colours and the icon visibility, so a recycled
     * holder never keeps the previous stock's look.
     */
    private void applyUpStyle(StockViewHolder vh) {
        vh.llStock.setBackgroundColor(vh.tvStockName.getContext().getResources().getColor(R.color.color_FCF6F3));
        vh.tvStockName.setTextColor(vh.tvStockName.getContext().getResources().getColor(R.color.color_DF1212));
        vh.tvStockRange.setTextColor(vh.tvStockRange.getContext().getResources().getColor(R.color.color_DF1212));
        vh.ivStockRange.setVisibility(View.VISIBLE);
        vh.ivStockRange.setImageResource(R.mipmap.ic_real_time_red);
    }

    private void applyDownStyle(StockViewHolder vh) {
        vh.llStock.setBackgroundColor(vh.tvStockName.getContext().getResources().getColor(R.color.color_F5FAF5));
        vh.tvStockName.setTextColor(vh.tvStockName.getContext().getResources().getColor(R.color.color_229E61));
        vh.tvStockRange.setTextColor(vh.tvStockRange.getContext().getResources().getColor(R.color.color_229E61));
        vh.ivStockRange.setVisibility(View.VISIBLE);
        vh.ivStockRange.setImageResource(R.mipmap.ic_real_time_green);
    }

    private void applyNeutralStyle(StockViewHolder vh) {
        vh.llStock.setBackgroundColor(vh.tvStockName.getContext().getResources().getColor(R.color.color_F5F6F9));
        vh.tvStockName.setTextColor(vh.tvStockName.getContext().getResources().getColor(R.color.color_606980));
        vh.tvStockRange.setTextColor(vh.tvStockRange.getContext().getResources().getColor(R.color.color_606980));
        // The icon is hidden instead of replaced, so the neutral style sets no image.
        vh.ivStockRange.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    /**
     * Fields are filled by the Butter Knife binding class for this holder when ButterKnife.bind
     * runs.
     */
    class StockViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.soltetec.kepler.R.id.ll_stock)
        LinearLayout llStock;
        @BindView(com.soltetec.kepler.R.id.tv_stock_name)
        TextView tvStockName;
        @BindView(R.id.tv_stock_range)
        TextView tvStockRange;
        @BindView(R.id.iv_stock_range)
        ImageView ivStockRange;

        public StockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnStockClickListener {
        void onStockClick(Stock stock);
    }
}
