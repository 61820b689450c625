package com.nortevio.stock.chart.listener;

/**
 * What a chart view reports its gestures to.
 */
public interface ChartGestureListener extends ChartGestureCallback {
}
