/*
 * Draws intraday volume bars from an AvgVolumnChartAdapter, which it observes and redraws on
 * change. Bars use the adapter's slot mapping, so each bar sits under its minute. Heights scale to
 * the adapter's maximum volume, with the bottom of the content area as zero. A long press shows
 * the vertical highlight line and the chosen minute's volume.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ChartThemes;
import com.nortevio.stock.chart.util.FormatUtils;
import com.nortevio.stock.chart.view.adapter.AvgVolumnChartAdapter;
import com.nortevio.stock.chart.view.adapter.ChartAdapter;

/**
 * The intraday volume chart: one bar per minute, red when the price rose in that minute, green
 * when it fell; the highest volume is written in the top left corner.
 */
public class AvgVolumnChartView extends BaseChartView implements ChartAdapter.DataObserver {
    private AvgVolumnChartAdapter adapter;

    public AvgVolumnChartView(Context context) {
        this(context, null);
    }

    public AvgVolumnChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvgVolumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Two labels give drawGrid one line at the top and one at the bottom of the content area.
        getAxisLeft().setLabelCount(2, true);
    }

    public void setChartAdapter(AvgVolumnChartAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(this);
        }
        invalidate();
    }

    public AvgVolumnChartAdapter getChartAdapter() {
        return adapter;
    }

    @Override
    public void onDataChanged() {
        invalidate();
    }

    @Override
    protected int getSlotCount() {
        return adapter == null ? 1 : adapter.getSlotCount();
    }

    @Override
    protected int getPointCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected int slotOf(int pointIndex) {
        return adapter == null ? pointIndex : adapter.slotOf(pointIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ChartThemes.ChartThemeColors colors = ChartThemes.ChartTheme.colors;
        canvas.drawColor(colors.chartBg);
        drawGrid(canvas);
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        long max = adapter.getMaxVolume();
        // Heights are divided by max, so when it is zero or less only the grid is drawn.
        if (max <= 0) {
            return;
        }
        float slotWidth = contentWidth() / Math.max(getSlotCount(), 1);
        // Bars fill 70% of a slot but are at least one pixel wide, so they stay visible when slots
        // are narrower than a pixel.
        float barWidth = Math.max(slotWidth * 0.7f, 1f);
        for (int i = 0; i < adapter.getCount(); i++) {
            QuoteData point = adapter.getItem(i);
            float x = xOfSlot(slotOf(i));
            // Height is proportional to volume / max: with max 1000, volume 250 and a content
            // height of 200, the bar is 50 pixels tall.
            float top = contentBottom() - contentHeight() * point.volume / max;
            int trend = adapter.getTrend(i);
            // The colour comes from the sign of the adapter's trend for the point, and zero is
            // drawn flat.
            fillPaint.setColor(trend > 0 ? colors.riseColor : trend < 0 ? colors.fallColor : colors.flatColor);
            canvas.drawRect(x - barWidth / 2, top, x + barWidth / 2, contentBottom(), fillPaint);
        }
        textPaint.setColor(colors.axisTextColor);
        // The maximum is written with a unit from ten thousand up, e.g. 1234567 as "123.46万", and
        // whole without decimals below that.
        canvas.drawText(FormatUtils.formatNumber(max, 2, true), contentLeft() + padding, contentTop() + textSize, textPaint);
        if (highlightIndex >= 0 && highlightIndex < adapter.getCount()) {
            QuoteData point = adapter.getItem(highlightIndex);
            float x = xOfSlot(slotOf(highlightIndex));
            // A y of -1 lies outside the content area, so only the vertical line is drawn.
            drawHighlightLines(canvas, x, -1);
            drawBoxedText(canvas, FormatUtils.formatNumber(point.volume, 2, true), x, contentTop());
        }
    }
}
