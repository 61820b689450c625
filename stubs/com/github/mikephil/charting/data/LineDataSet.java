// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from this project's callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** Entries drawn as a line through their points, with optional circles at the points. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private float mLineWidth = 1f;
    private float mCircleRadius = 4f;
    private List<Integer> mCircleColors = new ArrayList<>();
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;
    private boolean mDrawHorizontalHighlightIndicator = true;
    private int mHighlightLabelBgColor = Color.TRANSPARENT;
    private int mHighlightLabelColor = Color.TRANSPARENT;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
        mCircleColors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    /** Width in dp (0.2 to 10). */
    public void setLineWidth(float width) {
        // Stores the clamped width as dp; the library's LineDataSet converts it to pixels with
        // Utils.convertDpToPixel before storing it.
        mLineWidth = Math.max(0.2f, Math.min(width, 10f));
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    /** Radius in dp. */
    public void setCircleRadius(float radius) {
        // A radius under 1 is ignored silently here, and a kept one stays in dp; the library logs
        // an error for the former and converts the latter to pixels.
        if (radius >= 1f) {
            mCircleRadius = radius;
        }
    }

    public void setCircleColor(int color) {
        mCircleColors.clear();
        mCircleColors.add(color);
    }

    @Override
    public int getCircleColor(int index) {
        return mCircleColors.get(index % mCircleColors.size());
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }

    @Override
    public boolean isHorizontalHighlightIndicatorEnabled() {
        return mDrawHorizontalHighlightIndicator;
    }

    /** Background of the value label drawn where the highlight line meets the axis. */
    public int getHighlightLabelBgColor() {
        return mHighlightLabelBgColor;
    }

    public void setHighlightLabelBgColor(int color) {
        mHighlightLabelBgColor = color;
    }

    /** Text colour of the highlight's value label. */
    public int getHighlightLabelColor() {
        return mHighlightLabelColor;
    }

    public void setHighlightLabelColor(int color) {
        mHighlightLabelColor = color;
    }
}
