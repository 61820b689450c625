// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from this project's callers.
package com.github.mikephil.charting.utils;

/**
 * Turns data values into pixels of the content rectangle and back: x from the chart's x range to
 * left..right, y from its y range to bottom..top.
 */
public class Transformer {

    protected final ViewPortHandler mViewPortHandler;
    private float mXChartMin;
    private float mDeltaX = 1f;
    private float mYChartMin;
    private float mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    /** The value ranges the content rectangle shows: x from xChartMin over deltaX, y likewise. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXChartMin = xChartMin;
        mDeltaX = deltaX == 0f ? 1f : deltaX;
        mYChartMin = yChartMin;
        mDeltaY = deltaY == 0f ? 1f : deltaY;
    }

    /** Converts x,y value pairs in place into pixel positions. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXChartMin) / mDeltaX * mViewPortHandler.contentWidth();
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYChartMin) / mDeltaY * mViewPortHandler.contentHeight();
        }
    }

    /** Converts pixel x,y pairs in place into values. */
    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            float width = mViewPortHandler.contentWidth();
            float height = mViewPortHandler.contentHeight();
            pixels[i] = mXChartMin + (width == 0f ? 0f : (pixels[i] - mViewPortHandler.contentLeft()) / width * mDeltaX);
            pixels[i + 1] = mYChartMin + (height == 0f ? 0f : (mViewPortHandler.contentBottom() - pixels[i + 1]) / height * mDeltaY);
        }
    }
}
