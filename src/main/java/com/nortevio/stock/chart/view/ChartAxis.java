package com.nortevio.stock.chart.view;

import java.util.Arrays;

/**
 * A vertical axis of a chart: how many labels (and grid lines) it has and which grid lines are
 * drawn dashed.
 */
public class ChartAxis {
    private int labelCount = 5;
    private boolean forceLabels = true;
    private int[] dashedGridLineIndexes = new int[0];
    private boolean enabled = true;

    /**
     * @param force labels at exactly evenly spread values from the bottom to the top
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(count, 2);
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabels() {
        return forceLabels;
    }

    /** Grid lines, counted from the top from 0, that are drawn dashed. */
    public void setDashedGridLineIndexes(int[] indexes) {
        this.dashedGridLineIndexes = indexes == null ? new int[0] : indexes.clone();
    }

    public boolean isDashed(int index) {
        for (int dashed : dashedGridLineIndexes) {
            if (dashed == index) {
                return true;
            }
        }
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "ChartAxis{labelCount=" + labelCount + ", dashed=" + Arrays.toString(dashedGridLineIndexes) + "}";
    }
}
