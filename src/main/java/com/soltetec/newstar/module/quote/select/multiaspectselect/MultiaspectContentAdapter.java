/*
 * Shows a list of quotations, one row each with price, change percent, main net inflow, inflow
 * share and an add-to-watchlist button. When the list is not empty, getItemCount reports one extra
 * position past the data, and that position is bound as the empty frame. Row taps and completed
 * adds are passed to the OnContentActionListener given to setListener. Watchlist state is read
 * from OptionalStockManager each time a row is bound, so an add writes there and then rebinds
 * every row. setData replaces the whole list.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.theme.config.ThemeConfig;
import com.nortevio.stock.chart.util.DecimalFormatUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.support.utils.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

/** 多空选股 */
public class MultiaspectContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** 数据 */
    List<Quotation> items = new ArrayList<>();
    /**
     * May be null; both click paths check it before calling.
     */
    OnContentActionListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        // attachToRoot is false so RecyclerView attaches the row itself while the layout params
        // still come from the parent.
        return new ContentViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_hot_stocks_pond_detail, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            // Only the extra trailing position from getItemCount reaches here, because positions
            // run from 0 to items.size().
            if (position == items.size()) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                contentViewHolder.empty.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the content's space, so the trailing row keeps
                // its height.
                contentViewHolder.content.setVisibility(View.INVISIBLE);
            } else {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                // Rows are recycled, so both visibilities are reset on every bind, not only on the
                // trailing row.
                contentViewHolder.empty.setVisibility(View.INVISIBLE);
                contentViewHolder.content.setVisibility(View.VISIBLE);
                Quotation quotation = getItem(position);
                // Inside this branch the position is in range, so a null here means the list holds
                // a null element.
                if (quotation != null) {
                    // Price is shown with two decimals; quotation.now must be non-null.
                    contentViewHolder.currentPrice.setText(QuotationFormatter.formatPrice(quotation.now.floatValue(),false,2));
                    contentViewHolder.currentPrice.setTextColor(QuotationFormatter.getQuotationColor(NBApplication.getInstance(), quotation));
                    //上涨幅度
                    if (quotation.state == Quotation.STATE.NORMAL || quotation.state == null) {
                        contentViewHolder.upDownPercent.setText(QuotationFormatter.formatUpDownPercent(quotation));
                        contentViewHolder.upDownPercent.setTextColor(QuotationFormatter.getQuotationColor(NBApplication.getInstance(), quotation));
                    } else {
                        contentViewHolder.upDownPercent.setText(contentViewHolder.upDownPercent.getContext()
                                .getResources().getString(R.string.text_optional_stock_delist));
                        contentViewHolder.upDownPercent.setTextColor(contentViewHolder.itemView.getContext()
                                .getResources().getColor(R.color.op_s_list_item_gray_text_color));
                    }
                    //主力净流入
                    if (!TextUtils.isEmpty(quotation.je)) {
                        contentViewHolder.inflow.setText(formatAmount(quotation.je));
                        contentViewHolder.inflow.setTextColor(QuotationFormatter.getValueColor(holder.itemView.getContext(),
                                Float.valueOf(quotation.je)));
                    } else {
                        contentViewHolder.inflow.setText("--");
                        contentViewHolder.inflow.setTextColor(ThemeConfig.quoteTheme.flatColor);
                    }
                    //主力净流入占比
                    if (!TextUtils.isEmpty(quotation.jzb)) {
                        // jzb is a fraction, so it is multiplied by 100 before formatting, e.g.
                        // "0.1234" becomes 12.34; the plus sign is removed so positive shares show
                        // unsigned.
                        contentViewHolder.inflowProportion.setText(QuotationFormatter.formatPercent(Double.valueOf(quotation.jzb) * 100
                                , false, 2).replace("+", ""));
                    } else {
                        contentViewHolder.inflowProportion.setText("--");
                    }
                } else {
                    contentViewHolder.currentPrice.setText("--");
                    contentViewHolder.currentPrice.setTextColor(ThemeConfig.quoteTheme.flatColor);
                    contentViewHolder.upDownPercent.setText("--");
                    contentViewHolder.upDownPercent.setTextColor(ThemeConfig.quoteTheme.flatColor);
                    contentViewHolder.inflow.setText("--");
                    contentViewHolder.inflow.setTextColor(ThemeConfig.quoteTheme.flatColor);
                    contentViewHolder.inflowProportion.setText("--");
                }
                // Both helpers also run for a null quotation so that listeners left from a
                // recycled row are cleared.
                bindItemClick(contentViewHolder, quotation);
                bindStateView(contentViewHolder, quotation);
            }
        }
    }

    @Nullable
    private Quotation getItem(int position) {
        // Returns null for any position outside the list, including the trailing position.
        if (position < items.size() && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    /**
     * 格式化净流入
     * @param inflow 净流入
     */
    private String formatAmount(String inflow) {
        // Values whose size is 10000 万 (one 亿) or more, in either direction, switch units. For
        // example, 123456789 is 12345.68 万, which is at least 10000, so it is shown as 1.23 with
        // 亿. The value -5000000 is -500 万, which stays in 万 with no decimals.
        if (Double.valueOf(inflow) / 10000 >= 10000 || Double.valueOf(inflow) / 10000 <= -10000) {
            // 亿为单位
            return DecimalFormatUtils.format(Double.valueOf(inflow) / 100000000, 2) + "亿";
        } else {
            // 万为单位
            return DecimalFormatUtils.format(Double.valueOf(inflow) / 10000, 0) + "万";
        }
    }

    private void bindItemClick(final ContentViewHolder holder, final Quotation quotation) {
        if (quotation != null) {
            // The lambda captures this bind's quotation, so a recycled row always opens the
            // quotation it currently shows.
            holder.itemView.setOnClickListener(view -> onItemClick(quotation, view));
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    private void onItemClick(Quotation quotation, View view) {
        if (listener != null) {
            listener.onQuotationClick(quotation);
        }
    }

    private void bindStateView(final ContentViewHolder holder, final Quotation quotation) {
        final AppCompatCheckedTextView tvState = holder.state;
        if (quotation == null) {
            setAddState(tvState, false);
            tvState.setText("--");
            tvState.setOnClickListener(null);
        } else {
            // Watchlist membership is looked up by the lower-cased market code.
            setAddState(tvState, OptionalStockManager.isOptional(quotation.getMarketCode().toLowerCase()));
            tvState.setOnClickListener(v -> onAddButtonClick(quotation, holder, v));
        }
    }

    private void onAddButtonClick(Quotation quotation, ContentViewHolder holder, View v) {
        // When the stock is not in the watchlist the tap adds it, subject to the capacity check.
        // When it is already there, the tap is passed on as a row click.
        if (!OptionalStockManager.isOptional(quotation.getMarketCode().toLowerCase())) {
            if (!OptionalStockManager.canAdd()) {
                ToastUtils2.show(NBApplication.getInstance().getResources().getString(R.string.add_stock_failed));
                return;
            }
            // The Quotation held in items is changed in place: market is upper-cased and, for SH
            // and SZ only, exchange is set before conversion to a Stock.
            if (quotation != null && !TextUtils.isEmpty(quotation.market)) {
                quotation.market = quotation.market.toUpperCase();
                if ("SH".equals(quotation.market)) {
                    quotation.exchange = "SHA";
                }
                if ("SZ".equals(quotation.market)) {
                    quotation.exchange = "SZA";
                }
            }

            OptionalStockManager.addStock(QuoteUtils.toStockFromQuotation(quotation));
            if (listener != null) {
                listener.onOptionalAdded(quotation);
            }
            // A full refresh is needed because each row's added state is only read from
            // OptionalStockManager during bind.
            notifyDataSetChanged();
        } else {
            // Fires the row listener set in bindItemClick, so tapping an already-added stock
            // behaves like tapping the row.
            holder.itemView.performClick();
        }
    }

    /**
     * 设置自选股状态
     * @param tvState 状态文本
     * @param state true按钮显示是已添加状态，false按钮显示是未添加状态
     */
    private void setAddState(final AppCompatCheckedTextView tvState, boolean state) {
        Resources resources = tvState.getResources();
        String desNotAdded = resources.getString(R.string.text_add);
        String desAdded = resources.getString(R.string.text_added);
        // The selected flag drives the button's look, while the text switches between the added
        // and add strings.
        tvState.setSelected(state);
        tvState.setText(state ? desAdded : desNotAdded);
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, so there is no trailing empty row. Otherwise, for
        // example, 5 quotes give 6 rows, with position 5 as the trailing row.
        if (items.size() == 0) {
            return items.size();
        }
        return items.size() + 1;
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not show until setData is called again; data must not be null.
     */
    public void setData(List<Quotation> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setListener(OnContentActionListener listener) {
        this.listener = listener;
    }

    /** 标的列表项 */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.soltetec.kepler.R.id.tv_current_price)
        TextView currentPrice;
        @BindView(com.soltetec.kepler.R.id.tv_up_down_percent)
        TextView upDownPercent;
        @BindView(R.id.tv_state)
        AppCompatCheckedTextView state;
        @BindView(R.id.tv_inflow)
        TextView inflow;
        @BindView(R.id.tv_inflow_proportion)
        TextView inflowProportion;
        @BindView(R.id.ll_content)
        LinearLayout content;
        @BindView(R.id.fl_empty)
        FrameLayout empty;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields, which therefore must not be private.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnContentActionListener {

        /**
         * 用户点击列表条目回调
         */
        void onQuotationClick(Quotation quotation);

        /**
         * 用户添加自选股回调
         */
        void onOptionalAdded(Quotation quotation);
    }
}
