package com.nortevio.stock.chart.view.adapter;

import android.content.Context;

import com.nortevio.stock.chart.model.QuoteData;

/**
 * Data of the intraday volume chart: the minute volumes, each colored by whether its price rose.
 */
public class AvgVolumnChartAdapter extends ChartAdapter {
    private float open;

    public AvgVolumnChartAdapter(Context context) {
        super(context);
    }

    /** Today's open, which the first minute is compared with. */
    public void setOpen(float open) {
        this.open = open;
        notifyDataChanged();
    }

    public float getOpen() {
        return open;
    }

    public synchronized long getMaxVolume() {
        long max = 0;
        for (QuoteData point : data) {
            max = Math.max(max, point.volume);
        }
        return max;
    }

    /** 1 when the point closed above the one before it (the open for the first), -1 below, 0 level. */
    public synchronized int getTrend(int index) {
        QuoteData point = getItem(index);
        if (point == null) {
            return 0;
        }
        float before;
        if (index > 0) {
            before = data.get(index - 1).close;
        } else {
            before = open > 0 ? open : point.open;
        }
        return Float.compare(point.close, before);
    }
}
