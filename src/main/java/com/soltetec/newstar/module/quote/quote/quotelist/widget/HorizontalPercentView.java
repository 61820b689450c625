/*
 * Draws the rise, flat and fall shares of a LevelPercent as three rectangles, left to right,
 * across the full height. The shares are scaled by their sum, so they need not add up to 1.
 * setLevelPercent swaps the data and redraws.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar split into rise (red), flat (grey) and fall (green) parts by their shares.
 */
public class HorizontalPercentView extends View {

    /** Shares of rising, falling and flat stocks, each 0 to 1. */
    public static class LevelPercent {
        public float rise;
        public float fall;
        public float flat;

        public LevelPercent() {
        }

        public LevelPercent(float rise, float fall, float flat) {
            this.rise = rise;
            this.fall = fall;
            this.flat = flat;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LevelPercent levelPercent = new LevelPercent();

    public HorizontalPercentView(Context context) {
        super(context);
    }

    public HorizontalPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelPercent getLevelPercent() {
        return levelPercent;
    }

    public void setLevelPercent(LevelPercent levelPercent) {
        // Null resets the data to all-zero shares, which draw nothing.
        this.levelPercent = levelPercent == null ? new LevelPercent() : levelPercent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = levelPercent.rise + levelPercent.fall + levelPercent.flat;
        // Skips drawing when the shares sum to 0 or less, which also avoids dividing by that
        // total.
        if (total <= 0f) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        // For example, with width 200 and rise 0.5, flat 0.2, fall 0.3, rise ends at 100, flat
        // ends at 140, and fall fills 140 to 200.
        float riseEnd = width * levelPercent.rise / total;
        float flatEnd = riseEnd + width * levelPercent.flat / total;
        paint.setColor(0xFFE63535);
        canvas.drawRect(0, 0, riseEnd, height, paint);
        paint.setColor(0xFFCCCCCC);
        canvas.drawRect(riseEnd, 0, flatEnd, height, paint);
        paint.setColor(0xFF1FA365);
        // Fall takes the rest of the width.
        canvas.drawRect(flatEnd, 0, width, height, paint);
    }
}
