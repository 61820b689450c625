// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), written from this project's callers.
package com.scwang.smartrefresh.layout.constant;

/** The states a refresh layout goes through while pulling, refreshing and loading more. */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullDownCanceled,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    PullUpCanceled,
    ReleaseToLoad,
    LoadReleased,
    Loading,
    LoadFinish
}
