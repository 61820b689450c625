/*
 * Adds a load-more check to BaseMultiItemQuickAdapter. checkLoadMore turns load-more off at once,
 * then posts notifyLoadMoreState to the RecyclerView so the test runs later on the UI thread.
 * canScroll compares the visible positions with the item count, load-more comes back on only when
 * the items overflow the screen, and the callback receives that answer.
 */
package com.soltetec.newstar.support;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 基类二次封装
 */
public abstract class YtxBaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    public YtxBaseMultiItemQuickAdapter(List<T> list) {
        super(list);
    }

    /**
     * 检测是否能够加载更多：先关闭 {@link #setEnableLoadMore(boolean)}，待列表布局完成后，
     * 若列表条目超出一屏则重新开启，结果通过 loadMoreCallback 回调
     */
    public void checkLoadMore(RecyclerView recyclerView, LoadMoreCallback loadMoreCallback) {
        setEnableLoadMore(false);
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With a null view, or a manager that is not a LinearLayoutManager (GridLayoutManager is
        // one), load-more stays off and the callback is never called.
        if (null != layoutManager && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            recyclerView.post(() -> notifyLoadMoreState(linearLayoutManager, loadMoreCallback));
        }
    }

    private void notifyLoadMoreState(LinearLayoutManager linearLayoutManager, LoadMoreCallback loadMoreCallback) {
        boolean canScroll = canScroll(linearLayoutManager);
        if (canScroll) {
            setEnableLoadMore(true);
            loadMoreCallback.onResult(true);
        } else {
            loadMoreCallback.onResult(false);
        }
    }

    /**
     * True when the last item is not visible or the first is not fully visible; for example, 10
     * items with 0..9 shown and 0 fully visible give false, while 0..5 shown give 6 != 10, so
     * true.
     */
    private boolean canScroll(LinearLayoutManager linearLayoutManager) {
        return linearLayoutManager.findLastVisibleItemPosition() + 1 != getItemCount() ||
                linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0;
    }


    public interface LoadMoreCallback {
        public void onResult(boolean result);
    }
}
