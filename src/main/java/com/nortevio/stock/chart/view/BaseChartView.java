/*
 * Gives the chart views a content area inside the view padding, a mapping from slots to centre x
 * positions, a grid and a highlight. Touches go both through a switch in onTouchEvent and through
 * a GestureDetector. A long press picks the point nearest the finger, moves keep the highlight
 * following the finger, and lifting or cancelling hides it. Subclasses supply slot and point
 * counts and may map points to slots, handle taps or move the content bounds. The drawing helpers
 * read the current colours from ChartThemes on each call.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.stock.chart.listener.ChartGestureListener;
import com.nortevio.stock.chart.theme.ChartThemes;
import com.nortevio.stock.chart.util.OrientationLayoutProvider;

/**
 * Common ground of the chart views: the drawing area, the two value axes, the grid and the
 * highlight (a cross line that a long press brings up and that follows the finger until it
 * lifts). Subclasses map their points to x positions and draw them.
 */
public abstract class BaseChartView extends View {
    /**
     * These paints are shared by the base and subclass drawing code, which sets a colour before
     * each use.
     */
    protected final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ChartAxis axisLeft = new ChartAxis();
    private final ChartAxis axisRight = new ChartAxis();
    private final GestureDetector gestureDetector;
    private ChartGestureListener gestureListener;

    /** Index of the highlighted point, or -1. */
    protected int highlightIndex = -1;
    protected float highlightY = -1;

    protected final float textSize;
    protected final float padding;

    public BaseChartView(Context context) {
        this(context, null);
    }

    public BaseChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text size is 10sp and padding 2dp, converted to pixels once here and used by all drawing
        // and by the subclasses' layout.
        textSize = OrientationLayoutProvider.spToPx(getResources(), 10);
        padding = OrientationLayoutProvider.dpToPx(getResources(), 2);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(OrientationLayoutProvider.dpToPx(getResources(), 0.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(OrientationLayoutProvider.dpToPx(getResources(), 1f));
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        highlightPaint.setStrokeWidth(OrientationLayoutProvider.dpToPx(getResources(), 0.5f));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                showHighlight(e.getX(), e.getY());
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap returns the subclass's answer, such as whether a label was hit.
                return onChartTapped(e.getX(), e.getY());
            }
        });
    }

    public ChartAxis getAxisLeft() {
        return axisLeft;
    }

    public ChartAxis getAxisRight() {
        return axisRight;
    }

    public void setOnChartGestureListener(ChartGestureListener listener) {
        this.gestureListener = listener;
    }

    /** Number of x slots the chart is divided into. */
    protected abstract int getSlotCount();

    /** Number of points there are to highlight. */
    protected abstract int getPointCount();

    /** Slot a point is drawn in. */
    protected int slotOf(int pointIndex) {
        // By default point i goes into slot i, which suits charts whose points fill the slots in
        // order.
        return pointIndex;
    }

    /** A tap that is no gesture; true when the view used it. */
    protected boolean onChartTapped(float x, float y) {
        return false;
    }

    protected float contentLeft() {
        return getPaddingLeft();
    }

    protected float contentTop() {
        return getPaddingTop();
    }

    protected float contentRight() {
        return getWidth() - getPaddingRight();
    }

    protected float contentBottom() {
        return getHeight() - getPaddingBottom();
    }

    protected float contentWidth() {
        // At least one pixel, so dividing by the width or height stays finite before the view is
        // laid out.
        return Math.max(contentRight() - contentLeft(), 1);
    }

    protected float contentHeight() {
        return Math.max(contentBottom() - contentTop(), 1);
    }

    /** Centre x of a slot. */
    protected float xOfSlot(int slot) {
        int count = Math.max(getSlotCount(), 1);
        // Slots split the width evenly and each x is a slot's centre. With 240 slots and a width
        // of 480, slot 0 is at left + 1 and slot 239 at left + 479.
        return contentLeft() + contentWidth() * (slot + 0.5f) / count;
    }

    protected int slotAt(float x) {
        int count = Math.max(getSlotCount(), 1);
        // Inverse of xOfSlot, rounded down and clamped, so touches left or right of the area give
        // the first or last slot.
        int slot = (int) ((x - contentLeft()) / contentWidth() * count);
        return Math.max(0, Math.min(count - 1, slot));
    }

    /** Point nearest to x, or -1 when there are none. */
    protected int pointAt(float x) {
        int points = getPointCount();
        if (points == 0) {
            return -1;
        }
        int slot = slotAt(x);
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        // Linear search for the point whose slot is closest to the touched one, which also works
        // when points skip slots. On a tie the lower index wins, because only a strictly smaller
        // distance replaces the best.
        for (int i = 0; i < points; i++) {
            int distance = Math.abs(slotOf(i) - slot);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    public boolean isHighlighted() {
        return highlightIndex >= 0;
    }

    public int getHighlightIndex() {
        return highlightIndex;
    }

    protected void showHighlight(float x, float y) {
        int index = pointAt(x);
        if (index < 0) {
            return;
        }
        // onShowHighLight fires only when the highlight first appears, not on every move.
        boolean wasShown = highlightIndex >= 0;
        highlightIndex = index;
        highlightY = y;
        invalidate();
        if (!wasShown && gestureListener != null) {
            gestureListener.onShowHighLight();
        }
    }

    public void hideHighlight() {
        // Does nothing, and tells no listener, when no highlight is shown.
        if (highlightIndex < 0) {
            return;
        }
        highlightIndex = -1;
        invalidate();
        if (gestureListener != null) {
            gestureListener.onHideHighLight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (gestureListener != null) {
                    gestureListener.onGestureStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves only update a highlight that a long press has already shown, so plain
                // dragging does not bring one up.
                if (highlightIndex >= 0) {
                    showHighlight(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every lift or cancel ends the highlight, so it lasts only while the finger is
                // down.
                hideHighlight();
                if (gestureListener != null) {
                    gestureListener.onGestureEnd();
                }
                break;
            default:
                break;
        }
        // The detector sees every event after the switch. Returning true claims the whole touch
        // sequence for this view.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** Horizontal grid lines for the left axis's labels, dashed where the axis says so. */
    protected void drawGrid(Canvas canvas) {
        ChartThemes.ChartThemeColors colors = ChartThemes.ChartTheme.colors;
        gridPaint.setColor(colors.gridColor);
        int count = axisLeft.getLabelCount();
        for (int i = 0; i < count; i++) {
            // Grid line i sits at i / (count - 1) of the height, so the first line is at the top
            // edge and the last at the bottom.
            float y = contentTop() + contentHeight() * i / (count - 1);
            if (axisLeft.isDashed(i)) {
                // The dash effect is set on the shared paint only for this line and cleared right
                // after, so the following lines are drawn solid.
                float dash = OrientationLayoutProvider.dpToPx(getResources(), 3);
                gridPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
                Path path = new Path();
                path.moveTo(contentLeft(), y);
                path.lineTo(contentRight(), y);
                canvas.drawPath(path, gridPaint);
                gridPaint.setPathEffect(null);
            } else {
                canvas.drawLine(contentLeft(), y, contentRight(), y, gridPaint);
            }
        }
        // Vertical borders at the left and right of the content area.
        canvas.drawLine(contentLeft(), contentTop(), contentLeft(), contentBottom(), gridPaint);
        canvas.drawLine(contentRight(), contentTop(), contentRight(), contentBottom(), gridPaint);
    }

    /** The cross line through the highlighted point at the given y. */
    protected void drawHighlightLines(Canvas canvas, float x, float y) {
        highlightPaint.setColor(ChartThemes.ChartTheme.colors.highlightColor);
        canvas.drawLine(x, contentTop(), x, contentBottom(), highlightPaint);
        // The horizontal line is drawn only when y is inside the content area, so a caller passes
        // -1 to get the vertical line alone.
        if (y >= contentTop() && y <= contentBottom()) {
            canvas.drawLine(contentLeft(), y, contentRight(), y, highlightPaint);
        }
    }

    /** A text in a filled box, kept inside the content area. */
    protected void drawBoxedText(Canvas canvas, String text, float x, float y) {
        ChartThemes.ChartThemeColors colors = ChartThemes.ChartTheme.colors;
        float width = textPaint.measureText(text) + padding * 2;
        float height = textSize + padding * 2;
        // The box is centred on x and y and then shifted to stay within the content area; an x at
        // contentLeft puts the box's left edge at contentLeft.
        float left = Math.max(contentLeft(), Math.min(x - width / 2, contentRight() - width));
        float top = Math.max(contentTop(), Math.min(y - height / 2, contentBottom() - height));
        fillPaint.setColor(colors.highlightTextBg);
        canvas.drawRect(left, top, left + width, top + height, fillPaint);
        textPaint.setColor(colors.highlightTextColor);
        // The baseline is placed 0.85 text sizes below the box's inner top, so the glyphs sit
        // inside the box.
        canvas.drawText(text, left + padding, top + padding + textSize * 0.85f, textPaint);
    }
}
