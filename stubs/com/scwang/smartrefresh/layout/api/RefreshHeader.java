// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), written from this project's callers.
package com.scwang.smartrefresh.layout.api;

/** A header shown above the content of a refresh layout while it is pulled and refreshing. */
public interface RefreshHeader extends RefreshInternal {
}
