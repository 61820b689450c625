package com.nortevio.stock.chart.listener;

/**
 * Asked by the data loader whether the chart is out of sight, so it can skip work for it.
 */
public interface ChartLoadingListener {
    boolean isChartHidden();
}
