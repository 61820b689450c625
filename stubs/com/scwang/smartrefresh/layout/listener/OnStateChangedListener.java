// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), written from this project's callers.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Told each time the layout changes state. */
public interface OnStateChangedListener {
    default void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
