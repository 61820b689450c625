// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

/**
 * A chart with an x axis and left/right y axes. It fits the data's value range (or the axes' fixed
 * minimum/maximum) into the content area, draws grid, axis lines and labels, lets subclasses draw
 * the data, and highlights the entry nearest a tap or drag, drawing the marker there. It does not
 * zoom or scroll.
 */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
        extends Chart<T> {

    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;

    private boolean mDragEnabled = true;
    /**
     * This flag and the pinch-zoom flag below are only stored; nothing here reads them, while the
     * library zooms by pinch and double tap.
     */
    private boolean mScaleEnabled = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mDrawGridBackground = false;
    private boolean mHighlightPerDragEnabled = true;

    // Set in init(), which the Chart constructor calls before this class's field initializers.
    protected Paint mGridPaint;
    protected Paint mAxisLinePaint;
    protected Paint mLabelPaint;
    protected Paint mHighlightPaint;
    protected Paint mValuePaint;

    private GestureDetector mGestureDetector;
    private ChartTouchListener.ChartGesture mLastGesture;
    private float mTouchStartX;
    private float mTouchStartY;
    private float mLastTouchX;
    private float mLastTouchY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(BarLineChartBase.this, e);
                }
                if (isHighlightPerTapEnabled()) {
                    Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
                    Highlight[] current = getHighlighted();
                    boolean same = h != null && current != null && current.length > 0 && current[0] != null
                            && current[0].getX() == h.getX() && current[0].getDataSetIndex() == h.getDataSetIndex();
                    highlightValue(same ? null : h);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Only reports the gesture; with double-tap zoom on, as by default, the library
                // also zooms in around the tap.
                mLastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(BarLineChartBase.this, e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartTouchListener.ChartGesture.FLING;
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        mXAxisRenderer = xAxisRenderer;
    }

    public XAxisRenderer getXAxisRenderer() {
        return mXAxisRenderer;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    // ---- ranges ----

    /** Extra x space on each side of the data (bars need half a bar). */
    protected float getXPadding() {
        return 0f;
    }

    protected void calcMinMax() {
        float xMin = mData.getXMin();
        float xMax = mData.getXMax();
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 0f;
        }
        mXAxis.calculate(xMin - getXPadding(), xMax + getXPadding());
        calcYAxis(mAxisLeft, YAxis.AxisDependency.LEFT);
        calcYAxis(mAxisRight, YAxis.AxisDependency.RIGHT);
    }

    private void calcYAxis(YAxis axis, YAxis.AxisDependency dependency) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (IDataSet<? extends Entry> set : sets) {
            if (set.getAxisDependency() != dependency || set.getEntryCount() == 0) {
                continue;
            }
            min = Math.min(min, set.getYMin());
            max = Math.max(max, set.getYMax());
        }
        if (min > max) {
            // No data set on this side: mirror the data's overall range.
            min = mData.getYMin();
            max = mData.getYMax();
        }
        if (min > max) {
            min = 0f;
            max = 0f;
        }
        float range = Math.abs(max - min);
        // The 10% pad on each free end is fixed here, so data 20..80 gives range 60 and an axis of
        // 14..86; the library takes the pad from the axis's space-top and space-bottom
        // percentages, 10 by default.
        if (!axis.isAxisMinCustom()) {
            min -= range * 0.1f;
        }
        if (!axis.isAxisMaxCustom()) {
            max += range * 0.1f;
        }
        axis.calculate(min, max);
    }

    // ---- drawing ----

    @Override
    protected void drawChart(Canvas canvas) {
        calcMinMax();
        calculateOffsets();
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);

        if (mDrawGridBackground) {
            Paint background = new Paint();
            background.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mViewPortHandler.getContentRect(), background);
        }
        drawGridLines(canvas);
        drawAxisLines(canvas);

        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        if (valuesToHighlight()) {
            drawHighlighted(canvas, getHighlighted());
        }
        canvas.restoreToCount(save);

        drawValues(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        drawYLabels(canvas, mAxisLeft);
        drawYLabels(canvas, mAxisRight);
        if (!mLegend.isDrawInsideEnabled()) {
            drawLegend(canvas, false);
        }
        drawMarkers(canvas);
    }

    private void calculateOffsets() {
        // Each side gets 5dp plus its extra offset and label space; the library instead keeps each
        // side at least the chart's minimum offset, 15dp by default.
        float left = dp(mExtraLeftOffset) + dp(5f);
        float right = dp(mExtraRightOffset) + dp(5f);
        float top = dp(mExtraTopOffset) + dp(5f);
        float bottom = dp(mExtraBottomOffset) + dp(5f);
        left += yLabelSpace(mAxisLeft);
        right += yLabelSpace(mAxisRight);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mLabelPaint.setTextSize(mXAxis.getTextSize());
            Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
            float space = fm.descent - fm.ascent + dp(mXAxis.getYOffset());
            XAxis.XAxisPosition position = mXAxis.getPosition();
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += space;
            }
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                top += space;
            }
        }
        if (mLegend.isEnabled() && !mLegend.isDrawInsideEnabled()) {
            float legendHeight = drawLegend(null, true);
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                bottom += legendHeight;
            } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += legendHeight;
            }
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private float yLabelSpace(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        mLabelPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (float value : yLabelValues(axis)) {
            width = Math.max(width, mLabelPaint.measureText(axis.getValueFormatter().getFormattedValue(value, axis)));
        }
        return width + dp(axis.getXOffset()) + dp(5f);
    }

    private float[] yLabelValues(YAxis axis) {
        int count = axis.getLabelCount();
        float[] values = new float[count];
        // Labels are spread evenly from minimum to maximum, so minimum 14, range 72 and 5 labels
        // give 14, 32, 50, 68, 86; the library rounds the step to a round number unless the label
        // count is forced.
        float step = axis.mAxisRange / (count - 1);
        for (int i = 0; i < count; i++) {
            values[i] = axis.mAxisMinimum + step * i;
        }
        return values;
    }

    private void drawGridLines(Canvas canvas) {
        float[] pts = new float[2];
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || (!axis.isDrawGridLinesEnabled() && !axis.isDrawZeroLineEnabled())) {
                continue;
            }
            Transformer trans = getTransformer(axis.getAxisDependency());
            mGridPaint.setColor(axis.getGridColor());
            mGridPaint.setStrokeWidth(axis.getGridLineWidth());
            mGridPaint.setPathEffect(axis.getGridDashPathEffect());
            if (axis.isDrawGridLinesEnabled()) {
                for (float value : yLabelValues(axis)) {
                    pts[0] = 0f;
                    pts[1] = value;
                    trans.pointValuesToPixel(pts);
                    canvas.drawLine(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[1], mGridPaint);
                }
            }
            if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum < 0f && axis.mAxisMaximum > 0f) {
                pts[0] = 0f;
                pts[1] = 0f;
                trans.pointValuesToPixel(pts);
                mGridPaint.setPathEffect(null);
                canvas.drawLine(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[1], mGridPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(mXAxis.getGridColor());
            mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
            int count = Math.max(mXAxis.getLabelCount(), 2);
            // Vertical grid lines use the same even step, raised to the granularity when that is
            // enabled, from the first multiple of the step at or above the minimum: -0.4..5.4 with
            // 6 labels gives step 1.16 and lines at 0, 1.16, 2.32, 3.48, 4.64. The library takes
            // them from its rounded x-axis entries instead.
            float step = mXAxis.mAxisRange / (count - 1);
            if (mXAxis.isGranularityEnabled() && step < mXAxis.getGranularity()) {
                step = mXAxis.getGranularity();
            }
            if (step > 0f) {
                for (float value = (float) (Math.ceil(mXAxis.mAxisMinimum / step) * step); value <= mXAxis.mAxisMaximum; value += step) {
                    pts[0] = value;
                    pts[1] = 0f;
                    mLeftAxisTransformer.pointValuesToPixel(pts);
                    canvas.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], mViewPortHandler.contentBottom(), mGridPaint);
                }
            }
        }
        mGridPaint.setPathEffect(null);
    }

    private void drawAxisLines(Canvas canvas) {
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
            mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            XAxis.XAxisPosition position = mXAxis.getPosition();
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.TOP_INSIDE
                    || position == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                        mViewPortHandler.contentRight(), mViewPortHandler.contentTop(), mAxisLinePaint);
            }
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTTOM_INSIDE
                    || position == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                        mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled()) {
                continue;
            }
            mAxisLinePaint.setColor(axis.getAxisLineColor());
            mAxisLinePaint.setStrokeWidth(axis.getAxisLineWidth());
            float x = axis.getAxisDependency() == YAxis.AxisDependency.LEFT
                    ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        Transformer trans = getTransformer(axis.getAxisDependency());
        mLabelPaint.setTextSize(axis.getTextSize());
        mLabelPaint.setColor(axis.getTextColor());
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? mViewPortHandler.contentLeft() - dp(axis.getXOffset()) - dp(3f)
                : mViewPortHandler.contentRight() + dp(axis.getXOffset()) + dp(3f);
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        float[] pts = new float[2];
        for (float value : yLabelValues(axis)) {
            pts[0] = 0f;
            pts[1] = value;
            trans.pointValuesToPixel(pts);
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis), x,
                    pts[1] - (fm.ascent + fm.descent) / 2f, mLabelPaint);
        }
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** Draws each data set; the canvas is clipped to the content area. */
    protected abstract void drawData(Canvas canvas);

    /** The pixel point of the entry on its data set's axis, with the y animation phase applied. */
    protected float[] entryToPixel(IDataSet<? extends Entry> set, Entry e) {
        float[] pts = new float[]{e.getX(), e.getY() * mPhaseY};
        getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    /** The entries the x animation phase has revealed so far. */
    protected int visibleEntryCount(IDataSet<? extends Entry> set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    protected void drawValues(Canvas canvas) {
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            int count = visibleEntryCount(set);
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float[] pts = entryToPixel(set, e);
                if (pts[0] < mViewPortHandler.contentLeft() - 1 || pts[0] > mViewPortHandler.contentRight() + 1) {
                    continue;
                }
                mValuePaint.setColor(set.getValueTextColor(j));
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, i, mViewPortHandler);
                canvas.drawText(text, pts[0], pts[1] - dp(4f), mValuePaint);
            }
        }
    }

    /** Draws a vertical line (and for lines a horizontal one) through each highlighted entry. */
    protected void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        // Every highlight gets a full-height vertical line; the library's bar renderer instead
        // repaints the highlighted bar in the set's highlight colour and alpha.
        for (Highlight h : highlights) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null) {
                continue;
            }
            float[] pts = new float[]{h.getX(), h.getY() * mPhaseY};
            getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            h.setDraw(pts[0], pts[1]);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(dp(1f));
            canvas.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], mViewPortHandler.contentBottom(), mHighlightPaint);
            if (drawsHorizontalHighlight(set)) {
                canvas.drawLine(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[1], mHighlightPaint);
            }
        }
    }

    protected boolean drawsHorizontalHighlight(IDataSet<? extends Entry> set) {
        return false;
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : getHighlighted()) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null ? null : entryForX(set, h.getX());
            if (e == null) {
                continue;
            }
            // Drawn wherever the entry's pixel lies; the library skips markers whose point is
            // outside the content area.
            float[] pts = entryToPixel(set, e);
            h.setDraw(pts[0], pts[1]);
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, pts[0], pts[1]);
        }
    }

    private Entry entryForX(IDataSet<? extends Entry> set, float x) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == x) {
                return e;
            }
        }
        return null;
    }

    /** The entry whose x is nearest the touched x (of all visible data sets), or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isVisible()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float[] pts = entryToPixel(set, e);
                // Any touch picks the nearest entry however far away; the library gives no
                // highlight beyond the chart's maximum highlight distance, 500dp by default.
                float distance = Math.abs(pts[0] - x) * 1000f + Math.abs(pts[1] - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                    best.setDraw(pts[0], pts[1]);
                }
            }
        }
        return best;
    }

    // ---- touch ----

    @SuppressWarnings("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureListener != null) {
            mGestureListener.onChartTouch(event, this);
        }
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = mLastTouchX = event.getX();
                mTouchStartY = mLastTouchY = event.getY();
                mLastGesture = ChartTouchListener.ChartGesture.NONE;
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, mLastGesture);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                boolean dragging = mLastGesture == ChartTouchListener.ChartGesture.DRAG;
                if (!dragging && (Math.abs(event.getX() - mTouchStartX) > slop || Math.abs(event.getY() - mTouchStartY) > slop)) {
                    mLastGesture = ChartTouchListener.ChartGesture.DRAG;
                    dragging = true;
                }
                if (dragging) {
                    if (mHighlightPerDragEnabled) {
                        highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
                    } else if (mDragEnabled && mGestureListener != null) {
                        mGestureListener.onChartTranslate(event, event.getX() - mLastTouchX, event.getY() - mLastTouchY);
                    }
                }
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, mLastGesture);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
