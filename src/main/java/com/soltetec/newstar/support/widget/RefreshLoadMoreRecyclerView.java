/*
 * Combines a SmartRefreshLayout, a linear RecyclerView and a ProgressContent inflated from one
 * layout, with a RealTimeDataAdapter this view owns. Pull-down and the error view's retry both ask
 * the NeedLoadDataListener for a fresh request, and pull-up asks it for more. Row taps on a stock,
 * a share or a news item go to the StockItemClickListener. The page feeds the adapter, then calls
 * finishRefresh or finishLoadMore, which also switch to the content state. It can instead call
 * showEmpty, showError or a stop method, which leave the state as it is.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.data.Stock;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeDataAdapter;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * The 7x24 news list: pull down to refresh, pull up for older news, with loading, empty and error
 * states. Rows are grouped under sticky date headers.
 */
public class RefreshLoadMoreRecyclerView extends FrameLayout {

    public interface NeedLoadDataListener {
        /**
         * Older news are wanted.
         */
        void onLoadMore();

        /**
         * The news should be fetched again from the start.
         */
        void requestNews();
    }

    public interface StockItemClickListener {
        void openStockDetail(Stock stock);

        void shareNews(RecommendInfo recommendInfo);

        void openNewsDetail(RecommendInfo recommendInfo);
    }

    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final ProgressContent progressContent;
    private final RealTimeDataAdapter adapter = new RealTimeDataAdapter();
    /**
     * Both listeners may be set at any time. Each callback reads the field when the event happens
     * and does nothing while it is null.
     */
    private NeedLoadDataListener needLoadDataListener;
    private StockItemClickListener stockItemClickListener;

    public RefreshLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_refresh_load_more_base, this, true);
        progressContent = findViewById(R.id.pc_refresh_load_more);
        refreshLayout = findViewById(R.id.srl_refresh_load_more);
        recyclerView = findViewById(R.id.rv_refresh_load_more);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The decoration takes its headers from the same adapter that supplies the rows.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        refreshLayout.setOnRefreshListener(layout -> {
            if (needLoadDataListener != null) {
                needLoadDataListener.requestNews();
            }
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (needLoadDataListener != null) {
                needLoadDataListener.onLoadMore();
            }
        });
        // Tapping the error view calls requestNews, the same request as a pull-down.
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                if (needLoadDataListener != null) {
                    needLoadDataListener.requestNews();
                }
            }
        });
        // Row events are forwarded one to one: a stock click to openStockDetail, a share to
        // shareNews and a row click to openNewsDetail.
        adapter.setListener(new RealTimeDataAdapter.ItemActionListener() {
            @Override
            public void onStockClick(Stock stock) {
                if (stockItemClickListener != null) {
                    stockItemClickListener.openStockDetail(stock);
                }
            }

            @Override
            public void onShareClick(RecommendInfo info) {
                if (stockItemClickListener != null) {
                    stockItemClickListener.shareNews(info);
                }
            }

            @Override
            public void onItemClick(RecommendInfo info) {
                if (stockItemClickListener != null) {
                    stockItemClickListener.openNewsDetail(info);
                }
            }
        });
    }

    public RealTimeDataAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * A limited list (for users without the permission) shows fewer news.
     */
    public void setIsLimit(boolean isLimit) {
        adapter.setLimit(isLimit);
        // Load-more is turned off while limited, so pulling up does not call onLoadMore; lifting
        // the limit turns it back on.
        refreshLayout.setEnableLoadMore(!isLimit);
    }

    public void setNeedLoadDataListener(NeedLoadDataListener listener) {
        needLoadDataListener = listener;
    }

    public void setStockItemClickListener(StockItemClickListener listener) {
        stockItemClickListener = listener;
    }

    public void showLoading() {
        progressContent.showProgress();
    }

    public void showError() {
        progressContent.showError();
    }

    public void showEmpty() {
        progressContent.showEmpty();
    }

    public void showContent() {
        progressContent.showContent();
    }

    /**
     * This switches the progress content to the content state before ending the header. An empty
     * or error result should therefore be shown with showEmpty or showError after this call, not
     * before, or this call would replace it.
     */
    public void finishRefresh() {
        progressContent.showContent();
        refreshLayout.finishRefresh();
    }

    public void finishLoadMore() {
        progressContent.showContent();
        refreshLayout.finishLoadMore();
    }

    /**
     * stopRefreshing and stopRefreshAnim only end the header animation; unlike finishRefresh, they
     * leave the progress content state untouched.
     */
    public void stopRefreshing() {
        refreshLayout.finishRefresh();
    }

    public void stopRefreshAnim() {
        refreshLayout.finishRefresh();
    }

    /**
     * Ends the footer animation without touching the progress content state.
     */
    public void stopLoadMoreAnim() {
        refreshLayout.finishLoadMore();
    }
}
