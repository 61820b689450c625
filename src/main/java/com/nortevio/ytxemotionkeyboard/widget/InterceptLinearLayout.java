package com.nortevio.ytxemotionkeyboard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.nortevio.ytxemotionkeyboard.keyboardevent.KeyboardShowCondition;

/**
 * The input row of a comment bar. While its keyboard show condition says input is not enabled, it
 * keeps touches from its children, so the field takes no focus and no keyboard opens.
 */
public class InterceptLinearLayout extends LinearLayout {
    private KeyboardShowCondition keyboardShowCondition;

    /**
     * Told when the soft keyboard of the bar's window opens or closes.
     */
    public interface OnInterceptListener {
        void onVisibilityChanged(boolean visible);
    }

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardShowCondition(KeyboardShowCondition condition) {
        this.keyboardShowCondition = condition;
    }

    private boolean blocked() {
        return keyboardShowCondition != null && !keyboardShowCondition.isInputEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return blocked() || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return blocked() || super.onTouchEvent(event);
    }
}
