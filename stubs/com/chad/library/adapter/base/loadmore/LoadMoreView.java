// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), written from this project's callers.
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The row shown after the data while more pages can load. It has a loading, a failed and an end
 * view, and shows the one that fits its status.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndGone() {
        // With no end view the end state always hides the row.
        if (getLoadEndViewId() == 0) {
            return true;
        }
        return mLoadMoreEndGone;
    }

    /** Shows the view of the current status and hides the others. */
    public void convert(BaseViewHolder holder) {
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                setVisible(holder, getLoadingViewId(), true);
                setVisible(holder, getLoadFailViewId(), false);
                setVisible(holder, getLoadEndViewId(), false);
                break;
            case STATUS_FAIL:
                setVisible(holder, getLoadingViewId(), false);
                setVisible(holder, getLoadFailViewId(), true);
                setVisible(holder, getLoadEndViewId(), false);
                break;
            case STATUS_END:
                setVisible(holder, getLoadingViewId(), false);
                setVisible(holder, getLoadFailViewId(), false);
                setVisible(holder, getLoadEndViewId(), true);
                break;
            case STATUS_DEFAULT:
            default:
                setVisible(holder, getLoadingViewId(), false);
                setVisible(holder, getLoadFailViewId(), false);
                setVisible(holder, getLoadEndViewId(), false);
                break;
        }
    }

    private static void setVisible(BaseViewHolder holder, int viewId, boolean visible) {
        if (viewId != 0 && holder.getView(viewId) != null) {
            holder.setGone(viewId, visible);
        }
    }

    /** Builds the row's view; by default inflates {@link #getLayoutId()}. */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** The id of the view that, when tapped in the failed state, asks for the page again. */
    public final int getFailViewId() {
        return getLoadFailViewId();
    }
}
