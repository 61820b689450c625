// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from this project's callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the x axis labels of a bar or line chart. */
public class XAxisRenderer {

    protected final ViewPortHandler mViewPortHandler;
    protected final AxisBase mAxis;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mAxis = xAxis;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    /** Draws the labels above or below the content, as the axis position says. */
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        // The library uses getYOffset() unscaled; this stub multiplies it by the system display
        // density.
        float yOffset = mXAxis.getYOffset() * mViewPortHandlerDensity();
        MPPointF anchor;
        float pos;
        switch (mXAxis.getPosition()) {
            case TOP:
                anchor = new MPPointF(0.5f, 1.0f);
                pos = mViewPortHandler.contentTop() - yOffset;
                break;
            case TOP_INSIDE:
                anchor = new MPPointF(0.5f, 0.0f);
                pos = mViewPortHandler.contentTop() + yOffset;
                break;
            case BOTTOM_INSIDE:
                anchor = new MPPointF(0.5f, 1.0f);
                pos = mViewPortHandler.contentBottom() - yOffset;
                break;
            case BOTTOM:
            // BOTH_SIDED draws only this bottom row here; the library also draws a row above the
            // content.
            case BOTH_SIDED:
            default:
                anchor = new MPPointF(0.5f, 0.0f);
                pos = mViewPortHandler.contentBottom() + yOffset;
                break;
        }
        drawLabels(c, pos, anchor);
    }

    private float mViewPortHandlerDensity() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    /** One label per step of the granularity (at most the label count), between the axis ends. */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float min = mXAxis.getAxisMinimum();
        float max = mXAxis.getAxisMaximum();
        float range = max - min;
        if (range <= 0f) {
            return;
        }
        // The library draws the axis entries computed beforehand, rounding the interval to a
        // significant figure; this even stepping from min can place labels elsewhere.
        int count = Math.max(mXAxis.getLabelCount(), 2);
        float step = range / (count - 1);
        if (mXAxis.isGranularityEnabled() && step < mXAxis.getGranularity()) {
            step = mXAxis.getGranularity();
        }
        float first = (float) (Math.ceil(min / step) * step);
        float angle = mXAxis.getLabelRotationAngle();
        float[] position = new float[2];
        for (float value = first; value <= max + step * 0.001f; value += step) {
            position[0] = value;
            position[1] = 0f;
            mTrans.pointValuesToPixel(position);
            String label = mXAxis.getValueFormatter().getFormattedValue(value, mXAxis);
            drawLabel(c, label, position[0], pos, anchor, angle);
        }
    }

    /** Draws the text so that the anchor point (fractions of its size) sits at x, y. */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        if (formattedLabel == null || c == null) {
            return;
        }
        Rect bounds = new Rect();
        mAxisLabelPaint.getTextBounds(formattedLabel, 0, formattedLabel.length(), bounds);
        Paint.FontMetrics metrics = mAxisLabelPaint.getFontMetrics();
        float width = mAxisLabelPaint.measureText(formattedLabel);
        float height = metrics.descent - metrics.ascent;
        float ax = anchor == null ? 0.5f : anchor.x;
        float ay = anchor == null ? 0f : anchor.y;
        int save = c.save();
        if (angleDegrees != 0f) {
            c.rotate(angleDegrees, x, y);
        }
        c.drawText(formattedLabel, x - width * ax, y - height * ay - metrics.ascent, mAxisLabelPaint);
        c.restoreToCount(save);
    }
}
