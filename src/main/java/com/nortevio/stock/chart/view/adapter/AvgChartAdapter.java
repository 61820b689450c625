package com.nortevio.stock.chart.view.adapter;

import android.content.Context;

import com.nortevio.stock.chart.model.avg.AvgDataItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data of the intraday price chart: the minute points and the labels shown over them.
 */
public class AvgChartAdapter extends ChartAdapter {
    private List<AvgDataItem> labels = Collections.emptyList();
    private boolean showLabels = true;

    public AvgChartAdapter(Context context) {
        super(context);
    }

    public void setData(List<AvgDataItem> items) {
        setData(items, true);
    }

    /**
     * Labels to put on the chart at their times; showLabels hides or shows them all.
     */
    public void setData(List<AvgDataItem> items, boolean showLabels) {
        synchronized (this) {
            this.labels = items == null ? Collections.<AvgDataItem>emptyList() : new ArrayList<>(items);
            this.showLabels = showLabels;
        }
        notifyDataChanged();
    }

    public synchronized List<AvgDataItem> getLabels() {
        return showLabels ? labels : Collections.<AvgDataItem>emptyList();
    }

    /** Highest distance of any price from the previous close, for a symmetric price scale. */
    public synchronized float getMaxDistance() {
        float preClose = getPreClose();
        float max = 0;
        for (int i = 0; i < data.size(); i++) {
            max = Math.max(max, Math.abs(data.get(i).close - preClose));
            if (data.get(i).avg > 0) {
                max = Math.max(max, Math.abs(data.get(i).avg - preClose));
            }
        }
        return max;
    }
}
