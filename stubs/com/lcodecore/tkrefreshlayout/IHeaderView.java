// Stand-in for TwinklingRefreshLayout 1.0.x (com.lcodecore.tkrefreshlayout), written from this project's callers.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * A header of a TwinklingRefreshLayout. Every call has a default, so a header overrides only what
 * it animates. fraction is the pull distance over the header height; heights are in pixels.
 */
public interface IHeaderView {

    /** The view shown above the content; by default the header itself. */
    default View getView() {
        return (View) this;
    }

    default void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
    }

    default void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
    }

    /** The refresh has started. */
    default void startAnim(float maxHeadHeight, float headHeight) {
    }

    /** The refresh is over; call animEndListener when the header may close. */
    default void onFinish(OnAnimEndListener animEndListener) {
        animEndListener.onAnimEnd();
    }

    default void reset() {
    }
}
