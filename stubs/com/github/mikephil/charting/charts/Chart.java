// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from this project's callers.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A view that draws its ChartData with Canvas. Subclasses draw the data; this class holds the
 * data, legend, description, marker, highlight and the x/y animation phases.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData = null;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected OnChartGestureListener mGestureListener;
    protected boolean mTouchEnabled = true;
    protected boolean mHighLightPerTapEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private String mNoDataText = "No chart data available.";
    protected float mExtraLeftOffset = 0f;
    protected float mExtraTopOffset = 0f;
    protected float mExtraRightOffset = 0f;
    protected float mExtraBottomOffset = 0f;

    /** How much of the data the animations have revealed, 0 to 1. */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Recomputes the chart after its data changed, and redraws it. */
    public void notifyDataSetChanged() {
        // This stub only redraws the view, unlike MPAndroidChart, where subclasses implement this
        // method to recompute axis ranges, offsets and renderer state from the new data before
        // drawing.
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighLightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    /** Extra space around the content, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
        invalidate();
    }

    /** Highlights the entry (null clears the highlight), which shows the marker there. */
    public void highlightValue(Highlight high) {
        mIndicesToHighlight = high == null ? null : new Highlight[]{high};
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Reveals the data from left to right over the duration. */
    public void animateX(int durationMillis) {
        animate(true, durationMillis, Easing.EasingOption.Linear);
    }

    /** Grows the data from the bottom over the duration. */
    public void animateY(int durationMillis) {
        animate(false, durationMillis, Easing.EasingOption.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animate(false, durationMillis, easing);
    }

    private void animate(final boolean xPhase, int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(Easing.getEasingFunctionFromOption(easing));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (xPhase) {
                    mPhaseX = phase;
                } else {
                    mPhaseY = phase;
                }
                postInvalidate();
            }
        });
        if (xPhase) {
            mPhaseX = 0f;
        } else {
            mPhaseY = 0f;
        }
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        drawChart(canvas);
        drawDescription(canvas);
    }

    /** Draws the data, axes, legend and marker; called only with data. */
    protected abstract void drawChart(Canvas canvas);

    protected void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled() || mDescription.getText() == null) {
            return;
        }
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setTextSize(mDescription.getTextSize());
        mTextPaint.setColor(mDescription.getTextColor());
        canvas.drawText(mDescription.getText(), getWidth() - dp(mDescription.getXOffset()),
                getHeight() - dp(mDescription.getYOffset()), mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** Draws one form and label per data set, in a row, at the legend's alignment. */
    protected float drawLegend(Canvas canvas, boolean measureOnly) {
        // This stub lays every labelled data set out on a single row at the legend's alignment,
        // unlike MPAndroidChart, whose legend renderer also handles vertical orientation and
        // wrapping onto more lines. It always returns the row height: 2 times the dp y offset,
        // plus the larger of the text line height and the dp form size. When measureOnly is true
        // it returns that height without drawing anything.
        if (!mLegend.isEnabled() || mData == null) {
            return 0f;
        }
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setColor(mLegend.getTextColor());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float formSize = dp(mLegend.getFormSize());
        float height = Math.max(lineHeight, formSize) + dp(mLegend.getYOffset()) * 2;
        if (measureOnly) {
            return height;
        }
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        float total = 0f;
        for (IDataSet<? extends Entry> set : sets) {
            if (set.getLabel() == null) {
                continue;
            }
            total += formSize + dp(mLegend.getFormToTextSpace()) + mTextPaint.measureText(set.getLabel()) + dp(mLegend.getXEntrySpace());
        }
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - dp(mLegend.getXOffset()) - total;
                break;
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            case LEFT:
            default:
                x = dp(mLegend.getXOffset());
                break;
        }
        float centerY = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM
                ? getHeight() - height / 2f : height / 2f;
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (IDataSet<? extends Entry> set : sets) {
            if (set.getLabel() == null) {
                continue;
            }
            formPaint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                formPaint.setStrokeWidth(dp(2f));
                canvas.drawLine(x, centerY, x + formSize, centerY, formPaint);
            } else if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, formPaint);
            } else if (mLegend.getForm() != Legend.LegendForm.NONE && mLegend.getForm() != Legend.LegendForm.EMPTY) {
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, formPaint);
            }
            x += formSize + dp(mLegend.getFormToTextSpace());
            canvas.drawText(set.getLabel(), x, centerY - (fm.ascent + fm.descent) / 2f, mTextPaint);
            x += mTextPaint.measureText(set.getLabel()) + dp(mLegend.getXEntrySpace());
        }
        return height;
    }
}
