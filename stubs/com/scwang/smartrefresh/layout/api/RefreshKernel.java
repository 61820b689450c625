// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), written from this project's callers.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** What a header may ask of the layout that holds it. */
public interface RefreshKernel {

    RefreshLayout getRefreshLayout();

    RefreshKernel setState(RefreshState state);

    /** Measures the header again, for a header whose height changed. */
    RefreshKernel requestRemeasureHeightFor(RefreshInternal internal);
}
