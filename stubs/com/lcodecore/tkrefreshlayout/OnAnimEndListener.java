// Stand-in for TwinklingRefreshLayout 1.0.x (com.lcodecore.tkrefreshlayout), written from this project's callers.
package com.lcodecore.tkrefreshlayout;

/** Told when a header's finishing animation is over. */
public interface OnAnimEndListener {
    void onAnimEnd();
}
