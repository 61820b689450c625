package com.nortevio.stock.chart.view.adapter;

import android.content.Context;

import com.nortevio.chart.index.IndexConfig;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.List;

/**
 * Data of the K line chart: the bars, the index drawn over them and its moving averages.
 */
public class KlineChartAdapter extends ChartAdapter {
    /** Bars shown at once; older ones are off to the left. */
    public static final int VISIBLE_BARS = 60;

    private String index = "MA";

    public KlineChartAdapter(Context context) {
        super(context);
    }

    public void setIndex(String index) {
        this.index = index == null ? "MA" : index;
        notifyDataChanged();
    }

    public String getIndex() {
        return index;
    }

    @Override
    public synchronized int getSlotCount() {
        return VISIBLE_BARS;
    }

    /** First bar shown: the latest VISIBLE_BARS bars are on screen. */
    public synchronized int getFirstVisible() {
        return Math.max(0, data.size() - VISIBLE_BARS);
    }

    @Override
    public synchronized int slotOf(int index) {
        return index - getFirstVisible();
    }

    /** Periods of the moving averages, from the "MA" index settings. */
    public int[] getMaPeriods() {
        int[] periods = IndexConfig.get("MA").getPeriods();
        return periods.length == 0 ? new int[]{5, 10, 20} : periods;
    }

    /** Moving average of the closes over period bars ending at index, or 0 before there are enough. */
    public synchronized float getMa(int index, int period) {
        List<QuoteData> bars = data;
        if (period <= 0 || index < period - 1 || index >= bars.size()) {
            return 0;
        }
        double sum = 0;
        for (int i = index - period + 1; i <= index; i++) {
            sum += bars.get(i).close;
        }
        return (float) (sum / period);
    }
}
