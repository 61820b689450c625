/*
 * Gives single-layout BaseQuickAdapter subclasses the same load-more check as
 * YtxBaseMultiItemQuickAdapter and reuses its LoadMoreCallback type. checkLoadMore disables
 * load-more, then posts notifyLoadMoreState to the RecyclerView. There canScroll decides from the
 * visible positions whether the list overflows, and only then is load-more enabled again, with the
 * callback told either way.
 */
package com.soltetec.newstar.support;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 基类二次封装
 */
public abstract class YtxBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {


    public YtxBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public YtxBaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }


    /**
     * 检测是否能够加载更多：先关闭 {@link #setEnableLoadMore(boolean)}，待列表布局完成后，
     * 若列表条目超出一屏则重新开启，结果通过 loadMoreCallback 回调
     */
    public void checkLoadMore(RecyclerView recyclerView, YtxBaseMultiItemQuickAdapter.LoadMoreCallback loadMoreCallback) {
        setEnableLoadMore(false);
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A null view or a non-linear layout manager ends the check here: load-more stays disabled
        // and the callback never fires.
        if (null != layoutManager && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            recyclerView.post(() -> notifyLoadMoreState(linearLayoutManager, loadMoreCallback));
        }
    }

    private void notifyLoadMoreState(LinearLayoutManager linearLayoutManager, YtxBaseMultiItemQuickAdapter.LoadMoreCallback loadMoreCallback) {
        boolean canScroll = canScroll(linearLayoutManager);
        if (canScroll) {
            setEnableLoadMore(true);
            loadMoreCallback.onResult(true);
        } else {
            loadMoreCallback.onResult(false);
        }
    }

    /**
     * Example: 20 items with positions 0..7 visible give 8 != 20, so true; 5 items all on screen
     * with item 0 fully visible give 5 == 5 and 0 == 0, so false.
     */
    private boolean canScroll(LinearLayoutManager linearLayoutManager) {
        return linearLayoutManager.findLastVisibleItemPosition() + 1 != getItemCount() ||
                linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0;
    }

}
