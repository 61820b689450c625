/*
 * Draws a two-state switch whose state lives only in the open flag: openSwitch and closeSwitch set
 * it and invalidate, and onDraw repaints the track colour and the knob position from it. onMeasure
 * supplies a 50x30 dp default size that the parent's measure specs can override.
 */
package com.hyphenate.im.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob: blue with the knob on the right
 * when open, grey with the knob on the left when closed. Taps do not toggle it; the owner calls
 * openSwitch or closeSwitch.
 */
public class EaseSwitchButton extends View {
    private static final int OPEN_COLOR = Color.parseColor("#1777FF");
    private static final int CLOSE_COLOR = Color.parseColor("#CCCCCC");

    /**
     * The paint and the rect are reused across draws, so onDraw allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean open;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable lets the view receive taps and fire click listeners, though nothing here
        // changes the state on a tap.
        setClickable(true);
    }

    public void openSwitch() {
        open = true;
        invalidate();
    }

    public void closeSwitch() {
        open = false;
        invalidate();
    }

    public boolean isSwitchOpen() {
        return open;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the parent's spec forbids it: at density 2 the wish
        // is 100x60 px, an exact spec replaces it and an at-most spec caps it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the height makes the track ends fully round and is also the distance from a track
        // end to the knob centre.
        float radius = height / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(open ? OPEN_COLOR : CLOSE_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The knob is 2 dp smaller than the end radius, leaving a coloured ring; with a 60 px
        // track at density 2 the radius is 30 px and the knob 26 px.
        float knobRadius = radius - 2 * getResources().getDisplayMetrics().density;
        float cx = open ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), knobRadius, paint);
    }
}
