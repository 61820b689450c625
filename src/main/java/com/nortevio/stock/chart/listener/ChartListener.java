package com.nortevio.stock.chart.listener;

/**
 * What the chart fragment asks of its host: login and the permissions of the Taiji indices,
 * and the actions to take when they are missing.
 */
public interface ChartListener {
    void onLoginRequired();

    void onTaijiQuLocked();

    void onTaijiXianLocked();

    boolean hasTaijiXianPermission();

    boolean hasTaijiQuPermission();

    void onTaijiQuTipClick();

    void onTaijiXianTipClick();

    boolean hasLoginPermission();

    void onTaijiXianSelected();

    void onTaijiQuSelected();

    void onMaSelected();

    /** Remembers that the Taiji line has been moved to the bottom chart. */
    void saveTaijiLineBottom();

    boolean isTaijiLineBottom();

    /** Any user action on the chart controls. */
    void onChartAction();
}
