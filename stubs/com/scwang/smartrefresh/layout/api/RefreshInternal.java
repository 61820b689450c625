// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), written from this project's callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * What a refresh layout tells the header it shows. Every call has a default that does nothing, so
 * a header overrides only what it animates. Heights and offsets are in pixels.
 */
public interface RefreshInternal extends OnStateChangedListener {

    /** The view the layout places above its content; by default the header itself. */
    default View getView() {
        return (View) this;
    }

    default SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    default void setPrimaryColors(int... colors) {
    }

    /** Once the header is measured: its height and the furthest the layout can be pulled. */
    default void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    /**
     * While pulled or springing back: percent is offset / height (1 at the refresh threshold).
     */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    /** Let go past the threshold; the refresh is about to start. */
    default void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** The refresh has started: the header should show its running animation. */
    default void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * The refresh is over. Returns how many milliseconds the header stays open (to show a result)
     * before the layout closes it.
     */
    default int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
