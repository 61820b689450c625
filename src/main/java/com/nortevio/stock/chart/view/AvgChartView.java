/*
 * Draws an intraday chart from an AvgChartAdapter; the view registers as the adapter's observer
 * and redraws when told the data changed. Prices map to y on a scale centred on the previous
 * close, spanning a distance above and below it. yOf and priceAt are inverses of each other, used
 * for the line and for the axis texts. Each point's x comes from the adapter's slot for it,
 * through the base class, so a point lands in its session minute rather than at its list position.
 * A tap on a label goes through ChartLabels to the label listener; the long-press highlight comes
 * from the base class.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;
import com.nortevio.stock.chart.model.avg.AvgDataItem;
import com.nortevio.stock.chart.theme.ChartThemes;
import com.nortevio.stock.chart.util.DecimalFormatUtils;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.nortevio.stock.chart.view.adapter.ChartAdapter;
import com.nortevio.stock.chart.widget.avg.ChartLabels;

import java.util.List;

/**
 * The intraday price chart: the price line with the area under it, the average price line, the
 * previous close in the middle, prices on the left, change in percent on the right, session times
 * below, and the adapter's labels over the line.
 */
public class AvgChartView extends BaseChartView implements ChartAdapter.DataObserver {
    private AvgChartAdapter adapter;
    private ChartLabels.LabelClickListener labelClickListener;
    /**
     * drawLabels resets and refills this on every draw, and onChartTapped asks it for the label
     * under a tap.
     */
    private final ChartLabels chartLabels;
    private final Path path = new Path();

    public AvgChartView(Context context) {
        this(context, null);
    }

    public AvgChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvgChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        chartLabels = new ChartLabels(textSize, padding);
    }

    public void setChartAdapter(AvgChartAdapter adapter) {
        // Unregisters from the old adapter before switching, so the view gets no notices from an
        // adapter it no longer shows; a null adapter leaves only the grid.
        if (this.adapter != null) {
            this.adapter.unregisterObserver(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(this);
        }
        invalidate();
    }

    public AvgChartAdapter getChartAdapter() {
        return adapter;
    }

    public void setOnLabelClickedListener(ChartLabels.LabelClickListener listener) {
        this.labelClickListener = listener;
    }

    @Override
    public void onDataChanged() {
        invalidate();
    }

    @Override
    protected int getSlotCount() {
        // Without an adapter the axis has one slot and no points.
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
    protected float contentBottom() {
        // Room for the time labels below the chart.
        return getHeight() - getPaddingBottom() - textSize - padding * 2;
    }

    @Override
    protected boolean onChartTapped(float x, float y) {
        AvgDataItem item = chartLabels.find(x, y);
        if (item != null && labelClickListener != null) {
            labelClickListener.onLabelClicked(item);
            return true;
        }
        return false;
    }

    private float preClose() {
        return adapter == null ? 0 : adapter.getPreClose();
    }

    /**
     * Half the shown price range is the adapter's maximum distance from the previous close. When
     * that is zero or less, it is 1% of the previous close, or 1 when there is no previous close.
     * For example, preClose 10 with no distance gives 0.1, so the chart spans 9.9 to 10.1.
     */
    private float distance() {
        float preClose = preClose();
        float max = adapter == null ? 0 : adapter.getMaxDistance();
        if (max <= 0) {
            max = preClose > 0 ? preClose * 0.01f : 1f;
        }
        return max;
    }

    private float yOf(float price) {
        float preClose = preClose();
        float distance = distance();
        float top = preClose + distance;
        // Maps preClose + distance to contentTop and preClose - distance to the bottom. For
        // example, with preClose 10, distance 0.5 and height 200, price 10.25 gives (10.5 - 10.25)
        // / 1 * 200 = top + 50.
        return contentTop() + (top - price) / (2 * distance) * contentHeight();
    }

    private float priceAt(float y) {
        float preClose = preClose();
        float distance = distance();
        // Inverse of yOf; the middle of the content area gives exactly preClose.
        return preClose + distance - (y - contentTop()) / contentHeight() * 2 * distance;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ChartThemes.ChartThemeColors colors = ChartThemes.ChartTheme.colors;
        // Background, grid and time labels are drawn before the data check, so an empty chart
        // still shows its frame and times.
        canvas.drawColor(colors.chartBg);
        drawGrid(canvas);
        drawTimeLabels(canvas, colors);
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        List<QuoteData> data = adapter.getData();
        // Drawn in layer order: price line and filled area, then the average line over them, the
        // axis texts, the labels, and last the highlight on top.
        drawPriceLine(canvas, data, colors);
        drawAvgLine(canvas, data, colors);
        drawAxisLabels(canvas, colors);
        drawLabels(canvas, data);
        if (highlightIndex >= 0 && highlightIndex < data.size()) {
            QuoteData point = data.get(highlightIndex);
            float x = xOfSlot(slotOf(highlightIndex));
            float y = yOf(point.close);
            drawHighlightLines(canvas, x, y);
            // The price box sits at the left edge at the highlighted close, and the time box is
            // centred on the vertical line at the bottom edge; drawBoxedText keeps both inside the
            // content area.
            drawBoxedText(canvas, DecimalFormatUtils.format(point.close, 2), contentLeft(), y);
            if (point.tradeDate != null) {
                drawBoxedText(canvas, point.tradeDate.toString("HH:mm"), x, contentBottom());
            }
        }
    }

    private void drawPriceLine(Canvas canvas, List<QuoteData> data, ChartThemes.ChartThemeColors colors) {
        // The path is shared with drawAvgLine, so it must be reset before each use.
        path.reset();
        float firstX = 0;
        float lastX = 0;
        for (int i = 0; i < data.size(); i++) {
            float x = xOfSlot(slotOf(i));
            float y = yOf(data.get(i).close);
            if (i == 0) {
                path.moveTo(x, y);
                firstX = x;
            } else {
                path.lineTo(x, y);
            }
            lastX = x;
        }
        linePaint.setColor(colors.priceLineColor);
        // The line is stroked first. The same path is then extended down to contentBottom under
        // the last and first points, closed and filled, so the fill covers the area under the line
        // without a stroke along its base.
        canvas.drawPath(path, linePaint);
        path.lineTo(lastX, contentBottom());
        path.lineTo(firstX, contentBottom());
        path.close();
        fillPaint.setColor(colors.priceFillColor);
        canvas.drawPath(path, fillPaint);
    }

    private void drawAvgLine(Canvas canvas, List<QuoteData> data, ChartThemes.ChartThemeColors colors) {
        path.reset();
        boolean started = false;
        for (int i = 0; i < data.size(); i++) {
            float avg = data.get(i).avg;
            // Points with no average (zero or less) are skipped, and the line joins across them
            // from the last valid point.
            if (avg <= 0) {
                continue;
            }
            float x = xOfSlot(slotOf(i));
            float y = yOf(avg);
            if (!started) {
                path.moveTo(x, y);
                started = true;
            } else {
                path.lineTo(x, y);
            }
        }
        if (started) {
            linePaint.setColor(colors.avgLineColor);
            canvas.drawPath(path, linePaint);
        }
    }

    private void drawAxisLabels(Canvas canvas, ChartThemes.ChartThemeColors colors) {
        float preClose = preClose();
        int count = getAxisLeft().getLabelCount();
        for (int i = 0; i < count; i++) {
            float y = contentTop() + contentHeight() * i / (count - 1);
            // For an odd label count the middle label shows the previous close exactly instead of
            // priceAt's float result. With 5 labels, i = 2 gives 2 * 2 == 4, so that label is
            // preClose.
            float price = 2 * i == count - 1 ? preClose : priceAt(y);
            // The first label hangs below its grid line and the last sits above its own. The
            // others are centred on theirs, so no text leaves the content area.
            float baseline = i == 0 ? y + textSize : (i == count - 1 ? y - padding : y + textSize / 2);
            // The 1e-6 margin keeps float noise in priceAt's result near the previous close from
            // being coloured as a rise or a fall.
            int color = price > preClose + 1e-6 ? colors.riseColor
                    : price < preClose - 1e-6 ? colors.fallColor : colors.flatColor;
            textPaint.setColor(color);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(DecimalFormatUtils.format(price, 2), contentLeft() + padding, baseline, textPaint);
            // The percentage is drawn only when the right axis is enabled and there is a previous
            // close to divide by.
            if (getAxisRight().isEnabled() && preClose > 0) {
                double percent = (price - preClose) / preClose * 100;
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(DecimalFormatUtils.format(percent, 2) + "%", contentRight() - padding, baseline, textPaint);
            }
        }
        // Restores left alignment because textPaint is shared with the other drawing code.
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawTimeLabels(Canvas canvas, ChartThemes.ChartThemeColors colors) {
        TimerAxis axis = adapter == null ? null : adapter.getTimerAxis();
        if (axis == null) {
            return;
        }
        List<String> labels = axis.getLabels();
        textPaint.setColor(colors.axisTextColor);
        float baseline = contentBottom() + padding + textSize;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            float width = textPaint.measureText(label);
            // Labels are spread evenly across the width, not placed by their minute. Each is
            // centred on its position and then clamped, so the first and last stay inside the
            // area.
            float x = contentLeft() + contentWidth() * i / Math.max(labels.size() - 1, 1) - width / 2;
            x = Math.max(contentLeft(), Math.min(x, contentRight() - width));
            canvas.drawText(label, x, baseline, textPaint);
        }
    }

    private void drawLabels(Canvas canvas, List<QuoteData> data) {
        chartLabels.reset();
        TimerAxis axis = adapter.getTimerAxis();
        for (AvgDataItem item : adapter.getLabels()) {
            if (item.tradeDate == null || axis == null) {
                continue;
            }
            // Labels whose time falls outside the sessions (slot -1) are not drawn.
            int slot = axis.indexOf(item.tradeDate);
            if (slot < 0) {
                continue;
            }
            // This height near the top is used when no point lies in the label's slot; otherwise
            // the label sits one padding above that point's close.
            float y = contentTop() + textSize * 2;
            for (int i = 0; i < data.size(); i++) {
                if (slotOf(i) == slot) {
                    y = yOf(data.get(i).close) - padding;
                    break;
                }
            }
            chartLabels.draw(canvas, item, xOfSlot(slot), y, contentLeft(), contentRight(), contentTop());
        }
    }
}
