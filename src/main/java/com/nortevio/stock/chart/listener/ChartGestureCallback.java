package com.nortevio.stock.chart.listener;

/**
 * Told about touches on a chart: the highlight (cross line) coming and going, and gestures that
 * start and end.
 */
public interface ChartGestureCallback {
    void onShowHighLight();

    void onHideHighLight();

    void onGestureStart();

    void onGestureEnd();
}
