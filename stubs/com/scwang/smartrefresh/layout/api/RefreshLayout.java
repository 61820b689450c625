// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), written from this project's callers.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** A layout that refreshes its content when pulled down and loads more when pulled up. */
public interface RefreshLayout {

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the refresh: the header shows its result, then closes. */
    RefreshLayout finishRefresh();

    /** Ends the load-more: the footer closes. */
    RefreshLayout finishLoadMore();

    /** Opens the header and starts a refresh as if the user had pulled; false if it cannot. */
    boolean autoRefresh();

    boolean isRefreshing();

    RefreshState getState();
}
