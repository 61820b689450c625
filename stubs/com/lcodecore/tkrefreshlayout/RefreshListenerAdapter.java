// Stand-in for TwinklingRefreshLayout 1.0.x (com.lcodecore.tkrefreshlayout), written from this project's callers.
package com.lcodecore.tkrefreshlayout;

/** Receives a TwinklingRefreshLayout's refresh; subclasses override what they need. */
public abstract class RefreshListenerAdapter {

    /** The user pulled the layout down past its header and let go. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }
}
