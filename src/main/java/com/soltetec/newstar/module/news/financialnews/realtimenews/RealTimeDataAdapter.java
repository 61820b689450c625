/*
 * Adapts a list of RecommendInfo items for a RecyclerView with sticky date headers. Every item is
 * a row, and one footer row follows them when the list is not empty. Items on the same calendar
 * day share a header id built from showTime, and the header shows that date. A row can carry a
 * nested two-column grid of stocks parsed from JSON in its attribute. Share, row and stock taps go
 * to an ItemActionListener set by the owner. Public methods replace, prepend or append data, and
 * each one redraws the whole list.
 */
package com.soltetec.newstar.module.news.financialnews.realtimenews;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneza.data.Stock;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.DateFormatter;
import com.soltetec.newstar.module.headline.realtime.RealTimeStockAdapter;
import com.sina.ggt.httpprovider.data.RealTimeStock;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class RealTimeDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Holds only real items and never the footer, so positions 0 to size-1 map straight onto this
     * list.
     */
    private List<RecommendInfo> recommendInfos = new ArrayList<>();

    private int normalViewType = 0;
    /**
     * The footer type is returned only for the position just past the last item.
     */
    private int footerViewType = -1;
    private boolean isLimit;
    //回调监听
    ItemActionListener listener;

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every header holder comes from createHeaderViewHolder.
        RealTimeHeadViewHolder headViewHolder = (RealTimeHeadViewHolder) holder;
        bindHeaderDate(headViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    /**
     * Counts items without the footer, unlike getItemCount.
     */
    public int getRecommendCount() {
        return recommendInfos.size();
    }

    public void setData(List<RecommendInfo> list) {
        // Clearing and then appending makes this a full replace with one redraw.
        recommendInfos.clear();
        appendData(list);
    }

    public void prependData(List<RecommendInfo> list) {
        // New items go to the front in their given order. For example, [c] prepended with [a, b]
        // becomes [a, b, c].
        recommendInfos.addAll(0, list);
        notifyDataSetChanged();
    }

    public void appendData(List<RecommendInfo> list) {
        recommendInfos.addAll(list);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than normalViewType gets the footer layout.
        if (viewType == normalViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_normal, parent, false);
            return new RealTimeNormalViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_common_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are not bound here.
        if (holder instanceof RealTimeNormalViewHolder) {
            RecommendInfo recommendInfo = getItem(position);
            if (recommendInfo == null) {
                return;
            }

            RealTimeNormalViewHolder normalViewHolder = (RealTimeNormalViewHolder) holder;
            // Only the row at position 0 shows the top spacer.
            normalViewHolder.topSpace.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            if (recommendInfo.attribute != null && !TextUtils.isEmpty(recommendInfo.attribute.stock)) {
                String stockJson = recommendInfo.attribute.stock;
                // The stock JSON array is parsed again on every bind of the row.
                List<RealTimeStock> stocks = new Gson().fromJson(stockJson, new TypeToken<List<RealTimeStock>>() {
                }.getType());

                List<RealTimeStock> stockList = new ArrayList<>();
                for (RealTimeStock item : stocks) {
                    // Only the sz, sh and hk markets are kept. For example, [sh, us, hk] keeps two
                    // stocks and shows the grid, while [us] alone hides it.
                    if (item.market.equals("sz") || item.market.equals("sh") || item.market.equals("hk")) {
                        stockList.add(item);
                    }
                }
                if (stockList.size() > 0) {
                    normalViewHolder.rvStock.setVisibility(View.VISIBLE);
                    bindStocks(normalViewHolder, stockList);
                } else {
                    normalViewHolder.rvStock.setVisibility(View.GONE);
                }

            } else {
                normalViewHolder.rvStock.setVisibility(View.GONE);
            }

            normalViewHolder.content.setText(recommendInfo.content);
            normalViewHolder.time.setText(DateFormatter.TIME_FORMAT.format(recommendInfo.showTime));
            // The vertical line stays visible when the next position has the same header id,
            // meaning the next item falls on the same day. For the last item, the next position is
            // the footer with id -1, so the line turns INVISIBLE and still keeps its space.
            normalViewHolder.verticalView.setVisibility(getHeaderId(position) == getHeaderId(position + 1) ? View.VISIBLE : View.INVISIBLE);
            // Listeners are set again on each bind, so a recycled row reports the item it shows
            // now.
            normalViewHolder.ivShare.setOnClickListener(v -> onShareClick(recommendInfo, v));
            normalViewHolder.llContainer.setOnClickListener(v -> onItemClick(recommendInfo,v));
        }
    }

    private void onShareClick(RecommendInfo recommendInfo, View v) {
        listener.onShareClick(recommendInfo);
    }

    private void onItemClick(RecommendInfo recommendInfo, View v){
        listener.onItemClick(recommendInfo);
    }

    private void bindStocks(RealTimeNormalViewHolder holder, List<RealTimeStock> stockList) {
        // Each bind builds a new two-column grid and a fresh RealTimeStockAdapter for the row's
        // nested list.
        GridLayoutManager manager = new GridLayoutManager(holder.rvStock.getContext(), 2);
        holder.rvStock.setLayoutManager(manager);
        RealTimeStockAdapter stockAdapter = new RealTimeStockAdapter();
        stockAdapter.updateStocks(stockList);
        stockAdapter.setClickListener(stock -> onStockClick(stock));
        holder.rvStock.setAdapter(stockAdapter);
    }

    private void onStockClick(Stock stock) {
        // Stock taps are dropped while no listener is set.
        if (listener != null) {
            listener.onStockClick(stock);
        }
    }

    @Override
    public int getItemCount() {
        // One extra position is added for the footer, but only when there are items, so an empty
        // list shows no footer.
        if (recommendInfos.size() > 0) {
            return recommendInfos.size() + 1;
        }
        return recommendInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are rows and position 3 is the footer.
        if (recommendInfos.size() > 0 && position == recommendInfos.size()) {
            return footerViewType;
        } else {
            return normalViewType;
        }
    }

    @Override
    public long getHeaderId(int i) {
        // The footer gets -1 rather than a date.
        if (getItemViewType(i) == footerViewType) {
            return -1;
        } else {
            // With no items there is no date to read, so -1 is returned.
            if (getItemCount() == 0) {
                return -1;
            }
            return getDateId(i);
        }
    }

    private long getDateId(int position) {
        // Joins the year, month and day digits of showTime in the default time zone. Two times on
        // the same local day give the same number, and later days give larger numbers.
        return Long.parseLong(new DateTime(getItem(position).showTime).toString("yyyyMMdd"));
    }

    /**
     * 由于FooterView的原因，原position无法用于取Item
     *
     * @param position 原坐标
     * @return Item或null
     */
    private RecommendInfo getItem(int position) {
        // Positions out of range, the footer's included, give null instead of throwing.
        if (0 <= position && position < recommendInfos.size()) {
            return recommendInfos.get(position);
        }
        return null;
    }

    public RealTimeHeadViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_header, parent, false);
        return new RealTimeHeadViewHolder(view);
    }

    public void bindHeaderDate(RealTimeHeadViewHolder holder, int position) {
        // When there is no item at the position, the header keeps whatever text it had.
        if (getItem(position) != null) {
            holder.headDate.setText(DateFormatter.DATE_FORMAT.format(getItem(position).showTime));
        }
    }

    public void setLimit(boolean isLimit) {
        this.isLimit = isLimit;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the date text of a sticky header.
     */
    static class RealTimeHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_head_date)
        TextView headDate;

        public RealTimeHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder whose views ButterKnife binds in the constructor.
     */
    static class RealTimeNormalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Some ids here come from com.soltetec.kepler.R and the rest from the app's R. The row layout
         * must contain both sets.
         */
        @BindView(com.soltetec.kepler.R.id.tv_content)
        TextView content;
        @BindView(com.soltetec.kepler.R.id.tv_time)
        TextView time;
        @BindView(R.id.iv_vertical)
        ImageView verticalView;
        @BindView(R.id.ll_top_container)
        LinearLayout topContainer;
        @BindView(R.id.rv_stock)
        RecyclerView rvStock;
        @BindView(R.id.top_space)
        View topSpace;
        @BindView(R.id.iv_share)
        ImageView ivShare;
        @BindView(com.soltetec.kepler.R.id.ll_container)
        LinearLayout llContainer;

        public RealTimeNormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found with plain findViewById, so it is null if the footer layout has no tv_see_more.
         */
        TextView seeMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            seeMore = itemView.findViewById(R.id.tv_see_more);
        }
    }

    //回调监听
    public interface ItemActionListener{
        /**
         * Called with the stock tapped in a row's nested grid.
         */
        void onStockClick(Stock stock);

        /**
         * Called when a row's share icon is tapped.
         */
        void onShareClick(RecommendInfo info);

        /**
         * Called when the row's llContainer is tapped.
         */
        void onItemClick(RecommendInfo info);
    }
}
