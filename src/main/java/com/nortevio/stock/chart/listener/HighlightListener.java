package com.nortevio.stock.chart.listener;

import com.nortevio.stock.chart.model.LineType;

/**
 * What the host of a chart fragment hears from it. Every callback is optional.
 */
public interface HighlightListener {
    /** The highlight (cross line) appeared. */
    default void onHighlightShown() {
    }

    /** The highlight went away. */
    default void onHighlightHidden() {
    }

    /** A drag on the chart started. */
    default void onHighlightStart() {
    }

    /** The drag ended. */
    default void onHighlightEnd() {
    }

    /** The user tapped the "load failed" reminder and the chart asked for its data again. */
    default void onRetry() {
    }

    /** New chart data arrived and was drawn. */
    default void onDataRefresh() {
    }

    /** A line type tab was chosen; key is its position among the tabs. */
    default void onTabSelected(int key) {
    }

    /** The chart stopped loading (its host paused it). */
    default void onStopLoad() {
    }

    /** A long press brought up the highlight. */
    default void trackLongPress() {
    }

    /**
     * The full screen button was tapped in the given orientation; true when the host handled it.
     */
    default boolean switchOrientation(int currentOrientation) {
        return false;
    }

    /** Another line type was chosen; value is the index shown with it. */
    default void onLineTypeChanged(LineType type, String value) {
    }

    /** Another index (MA, TJX, ...) was chosen for the line type. */
    default void onIndexChanged(LineType lineType, String index) {
    }

    /** A tab of the side panel beside the chart was tapped. */
    default void onChartTabClick(int tabIndex) {
    }
}
