/*
 * Builds its dots from a page count and recolors them as pages change. The caller must call
 * initIndicator first and then report each move with the old and new page index, since the view
 * keeps no current position of its own.
 */
package com.nortevio.ytxemotionkeyboard.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per emoji page, the current page's dot dark.
 */
public class EmojiIndicatorView extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF888888;
    private static final int NORMAL_COLOR = 0xFFD8D8D8;

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Removes earlier dots, so it can be called again when the page count changes; dot 0 starts
     * selected, and a count of zero or less leaves the row empty.
     */
    public void initIndicator(int count) {
        removeAllViews();
        int size = dp(6);
        int margin = dp(4);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            dot.setLayoutParams(params);
            dot.setBackground(dotDrawable(i == 0));
            addView(dot);
        }
    }

    /**
     * Indexes outside the dots are skipped, so passing -1 as the old position only selects the new
     * dot.
     */
    public void switchIndicator(int oldPosition, int newPosition) {
        if (oldPosition >= 0 && oldPosition < getChildCount()) {
            getChildAt(oldPosition).setBackground(dotDrawable(false));
        }
        if (newPosition >= 0 && newPosition < getChildCount()) {
            getChildAt(newPosition).setBackground(dotDrawable(true));
        }
    }

    /**
     * A new drawable for each dot, so no two dots share drawable state.
     */
    private GradientDrawable dotDrawable(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        return drawable;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
