// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from this project's callers.
package com.github.mikephil.charting.data;

/** A bar at x with height y; a bar may carry its own colour, which wins over its data set's. */
public class BarEntry extends Entry {

    private Integer mColor;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public void setColor(int color) {
        mColor = color;
    }

    /** The bar's own colour, or null when it takes its data set's colour. */
    public Integer getColor() {
        return mColor;
    }
}
