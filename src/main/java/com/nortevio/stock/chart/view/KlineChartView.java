/*
 * Draws a K line chart from a KlineChartAdapter: one candle per visible bar, volume bars in the
 * lower pane and moving-average lines with a legend. Registering with the adapter makes every data
 * change invalidate the view. onDraw finds the price range and the largest volume over the visible
 * bars, then maps prices to y through yOf. It draws the candles and volumes first, then the
 * averages, then the high and low labels, and finally the highlighted bar's crosshair and boxed
 * values. The paints, text size, padding and highlight index it uses are fields of the base view.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.nortevio.chart.index.IndexConfig;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ChartThemes;
import com.nortevio.stock.chart.util.DecimalFormatUtils;
import com.nortevio.stock.chart.util.FormatUtils;
import com.nortevio.stock.chart.view.adapter.ChartAdapter;
import com.nortevio.stock.chart.view.adapter.KlineChartAdapter;

/**
 * The K line chart: a candle per bar (red when it closed above its open, green below) with the
 * moving averages over it, and the volume bars in the lowest quarter.
 */
public class KlineChartView extends BaseChartView implements ChartAdapter.DataObserver {
    /**
     * Passed as the default to config.getColor for each period; the modulo makes a fifth or later
     * period reuse these colors from the start.
     */
    private static final int[] FALLBACK_MA_COLORS = {0xFFF5A623, 0xFF4A90E2, 0xFFD0021B, 0xFF7ED321};

    private KlineChartAdapter adapter;
    /**
     * One path is reused for every average line and reset before each, so drawing allocates no new
     * Path per frame.
     */
    private final Path path = new Path();

    public KlineChartView(Context context) {
        this(context, null);
    }

    public KlineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Four labels, forced to evenly spread values; ChartAxis raises any count below 2 to 2.
        getAxisLeft().setLabelCount(4, true);
    }

    public void setChartAdapter(KlineChartAdapter adapter) {
        // Unregister from the previous adapter so its later changes no longer invalidate this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterObserver(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(this);
        }
        invalidate();
    }

    @Override
    public void onDataChanged() {
        invalidate();
    }

    @Override
    protected int getSlotCount() {
        // A fixed 60 slots, so bar width stays the same however many bars the adapter holds.
        return KlineChartAdapter.VISIBLE_BARS;
    }

    @Override
    protected int getPointCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected int slotOf(int pointIndex) {
        // The adapter maps a bar to index minus the first visible bar: with 100 bars the first
        // visible is 40, so bar 40 gets slot 0 and bar 99 gets slot 59.
        return adapter == null ? pointIndex : adapter.slotOf(pointIndex);
    }

    /** Bottom of the price pane; the volume pane takes the quarter below it. */
    private float priceBottom() {
        // With contentTop 40, contentHeight 400 and textSize 20, the price pane ends at 320 and
        // the volume pane starts at 340, leaving a gap of one text height between them.
        return contentTop() + contentHeight() * 0.75f - textSize;
    }

    private float volumeTop() {
        return contentTop() + contentHeight() * 0.75f;
    }

    @Override
    protected float contentTop() {
        // Room for the legend of the moving averages.
        return getPaddingTop() + textSize + padding * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ChartThemes.ChartThemeColors colors = ChartThemes.ChartTheme.colors;
        canvas.drawColor(colors.chartBg);
        gridPaint.setColor(colors.gridColor);
        canvas.drawRect(contentLeft(), contentTop(), contentRight(), priceBottom(), gridPaint);
        canvas.drawRect(contentLeft(), volumeTop(), contentRight(), contentBottom(), gridPaint);
        // With no adapter or no bars, only the two pane frames are drawn.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int first = adapter.getFirstVisible();
        int count = adapter.getCount();
        // The range covers only the visible bars, so the price scale fits what is on screen.
        float high = -Float.MAX_VALUE;
        float low = Float.MAX_VALUE;
        long maxVolume = 0;
        for (int i = first; i < count; i++) {
            QuoteData bar = adapter.getItem(i);
            high = Math.max(high, bar.high);
            low = Math.min(low, bar.low);
            maxVolume = Math.max(maxVolume, bar.volume);
        }
        // When every visible bar has the same price, the range is widened to 1 so yOf never
        // divides by zero.
        if (high <= low) {
            high = low + 1;
        }
        float slotWidth = contentWidth() / getSlotCount();
        // Bodies take 70% of a slot, at least 1 px; a 600 px wide content area gives slots of 10
        // px and bodies of 7 px.
        float bodyWidth = Math.max(slotWidth * 0.7f, 1f);
        for (int i = first; i < count; i++) {
            QuoteData bar = adapter.getItem(i);
            float x = xOfSlot(slotOf(i));
            int color = bar.close > bar.open ? colors.riseColor : bar.close < bar.open ? colors.fallColor : colors.flatColor;
            linePaint.setColor(color);
            fillPaint.setColor(color);
            canvas.drawLine(x, yOf(bar.high, high, low), x, yOf(bar.low, high, low), linePaint);
            float top = yOf(Math.max(bar.open, bar.close), high, low);
            // The body is at least 1 px tall, so a bar whose open equals its close still shows a
            // line.
            float bottom = Math.max(yOf(Math.min(bar.open, bar.close), high, low), top + 1);
            canvas.drawRect(x - bodyWidth / 2, top, x + bodyWidth / 2, bottom, fillPaint);
            if (maxVolume > 0) {
                // Volume scales linearly from the pane bottom: a bar with half the largest volume
                // reaches halfway up. The maxVolume check avoids a division by zero.
                float volumeTop = contentBottom() - (contentBottom() - volumeTop()) * bar.volume / maxVolume;
                canvas.drawRect(x - bodyWidth / 2, volumeTop, x + bodyWidth / 2, contentBottom(), fillPaint);
            }
        }
        drawMovingAverages(canvas, first, count, high, low);
        textPaint.setColor(colors.axisTextColor);
        canvas.drawText(DecimalFormatUtils.format(high, 2), contentLeft() + padding, contentTop() + textSize, textPaint);
        canvas.drawText(DecimalFormatUtils.format(low, 2), contentLeft() + padding, priceBottom() - padding, textPaint);
        // A highlight index outside the visible bars draws no crosshair.
        if (highlightIndex >= first && highlightIndex < count) {
            QuoteData bar = adapter.getItem(highlightIndex);
            float x = xOfSlot(slotOf(highlightIndex));
            float y = yOf(bar.close, high, low);
            drawHighlightLines(canvas, x, y);
            drawBoxedText(canvas, DecimalFormatUtils.format(bar.close, 2), contentLeft(), y);
            drawBoxedText(canvas, FormatUtils.formatNumber(bar.volume, 2, true), x, volumeTop());
            if (bar.tradeDate != null) {
                drawBoxedText(canvas, bar.tradeDate.toString("yyyy-MM-dd"), x, contentBottom());
            }
        }
    }

    private float yOf(float price, float high, float low) {
        // Maps high to contentTop and low to priceBottom: with high 12 and low 10, a price of 11
        // lands midway. Prices outside the range fall outside the pane.
        return contentTop() + (high - price) / (high - low) * (priceBottom() - contentTop());
    }

    private void drawMovingAverages(Canvas canvas, int first, int count, float high, float low) {
        String index = adapter.getIndex();
        float legendX = contentLeft() + padding;
        float legendY = getPaddingTop() + padding + textSize;
        // Any index other than "MA" shows only its name as the legend and draws no lines.
        if (!"MA".equals(index)) {
            textPaint.setColor(ChartThemes.ChartTheme.colors.axisTextColor);
            canvas.drawText(index, legendX, legendY, textPaint);
            return;
        }
        int[] periods = adapter.getMaPeriods();
        IndexConfig config = IndexConfig.get("MA");
        QuoteData last = adapter.getItem(count - 1);
        for (int p = 0; p < periods.length; p++) {
            int color = config.getColor(p, FALLBACK_MA_COLORS[p % FALLBACK_MA_COLORS.length]);
            path.reset();
            boolean started = false;
            for (int i = first; i < count; i++) {
                float ma = adapter.getMa(i, periods[p]);
                // getMa returns 0 until period bars exist, so each line starts at the first full
                // window.
                if (ma <= 0) {
                    continue;
                }
                float x = xOfSlot(slotOf(i));
                // An average over the visible window can include older, off-screen closes outside
                // the visible high and low, so y is clamped to the price pane.
                float y = Math.max(contentTop(), Math.min(priceBottom(), yOf(ma, high, low)));
                if (!started) {
                    path.moveTo(x, y);
                    started = true;
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(color);
            if (started) {
                canvas.drawPath(path, linePaint);
            }
            // The legend shows each average at the latest bar, or "--" when there are not yet
            // enough bars.
            float ma = last == null ? 0 : adapter.getMa(count - 1, periods[p]);
            String legend = "MA" + periods[p] + ":" + (ma > 0 ? DecimalFormatUtils.format(ma, 2) : "--");
            textPaint.setColor(color);
            canvas.drawText(legend, legendX, legendY, textPaint);
            // Legend entries run left to right, each after the previous text plus four paddings.
            legendX += textPaint.measureText(legend) + padding * 4;
        }
    }
}
