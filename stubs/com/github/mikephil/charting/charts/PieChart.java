// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/** Draws the data set's entries as slices of a ring, with a text in the hole. */
public class PieChart extends Chart<PieData> {

    private CharSequence mCenterText = "";
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private int mHoleColor = Color.WHITE;
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = Color.BLACK;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float legendHeight = mLegend.isDrawInsideEnabled() ? 0f : drawLegend(null, true);
        float top = dp(mExtraTopOffset) + (mLegend.getVerticalAlignment() == com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP ? legendHeight : 0f);
        float bottom = getHeight() - dp(mExtraBottomOffset) - (mLegend.getVerticalAlignment() == com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.BOTTOM ? legendHeight : 0f);
        float left = dp(mExtraLeftOffset);
        float right = getWidth() - dp(mExtraRightOffset);
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - dp(5f));
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);

        IPieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        if (set != null && total > 0f) {
            float angle = 270f;
            float space = set.getSliceSpace();
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = set.getEntryForIndex(i).getY() / total * 360f * mPhaseY;
                if (sweep <= 0f) {
                    continue;
                }
                // This stub subtracts the slice space from the sweep as degrees, whereas the
                // library turns it into pixels and keeps that distance between neighbouring
                // slices.
                float gap = sweep > space ? space : 0f;
                mSlicePaint.setColor(set.getColor(i));
                canvas.drawArc(mCircleBox, angle + gap / 2f, sweep - gap, true, mSlicePaint);
                angle += sweep;
            }
        }
        // No entry labels, values or translucent ring around the hole are drawn in this stub,
        // whereas the library's PieChart draws all three by default.
        if (mDrawHole) {
            mSlicePaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mSlicePaint);
        }
        // This stub draws the center text as a single line with drawText, whereas the library lays
        // it out with wrapping inside the hole.
        if (mCenterText.length() > 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(dp(mCenterTextSize));
            mTextPaint.setColor(mCenterTextColor);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            canvas.drawText(mCenterText.toString(), cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
        if (!mLegend.isDrawInsideEnabled()) {
            drawLegend(canvas, false);
        }
    }
}
