package com.nortevio.stock.chart.widget.avg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nortevio.stock.chart.model.avg.AvgDataItem;
import com.nortevio.stock.chart.theme.ChartThemes;

import java.util.ArrayList;
import java.util.List;

/**
 * The labels on the intraday chart: a box with the stock name and its price limit, above the
 * point at the label's time. Keeps where each label was drawn so taps can be matched to them.
 */
public class ChartLabels {

    public interface LabelClickListener {
        void onLabelClicked(AvgDataItem item);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RectF> bounds = new ArrayList<>();
    private final List<AvgDataItem> drawn = new ArrayList<>();
    private final float padding;

    public ChartLabels(float textSize, float padding) {
        textPaint.setTextSize(textSize);
        boxPaint.setStyle(Paint.Style.FILL);
        this.padding = padding;
    }

    public static String textOf(AvgDataItem item) {
        String name = item.stockName == null ? "" : item.stockName;
        String limit = item.priceLimit == null ? "" : item.priceLimit;
        return limit.isEmpty() ? name : name + " " + limit;
    }

    /** Starts a new frame: forgets where labels were drawn before. */
    public void reset() {
        bounds.clear();
        drawn.clear();
    }

    /**
     * Draws a label with its bottom centre at (x, y), kept between left and right; a label that
     * would overlap one already drawn moves up above it.
     */
    public void draw(Canvas canvas, AvgDataItem item, float x, float y, float left, float right, float top) {
        ChartThemes.ChartThemeColors colors = ChartThemes.ChartTheme.colors;
        String text = textOf(item);
        float width = textPaint.measureText(text) + padding * 2;
        float height = textPaint.getTextSize() + padding * 2;
        float boxLeft = Math.max(left, Math.min(x - width / 2, right - width));
        RectF box = new RectF(boxLeft, y - height, boxLeft + width, y);
        for (RectF other : bounds) {
            if (RectF.intersects(other, box)) {
                box.offsetTo(box.left, other.top - height - padding);
            }
        }
        if (box.top < top) {
            box.offsetTo(box.left, top);
        }
        boxPaint.setColor(colors.labelBg);
        canvas.drawRect(box, boxPaint);
        textPaint.setColor(colors.labelTextColor);
        canvas.drawText(text, box.left + padding, box.bottom - padding - textPaint.descent(), textPaint);
        bounds.add(box);
        drawn.add(item);
    }

    /** The label drawn at (x, y), or null. */
    public AvgDataItem find(float x, float y) {
        for (int i = bounds.size() - 1; i >= 0; i--) {
            if (bounds.get(i).contains(x, y)) {
                return drawn.get(i);
            }
        }
        return null;
    }
}
