/*
 * Stacks its children top to bottom; beyond the vertical orientation it adds nothing, so the
 * layout decides which pages and indicator it holds.
 */
package com.nortevio.ytxemotionkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The container of an emoji keyboard's pages and indicator.
 */
public class EmotionKeyboardView extends LinearLayout {
    public EmotionKeyboardView(Context context) {
        this(context, null);
    }

    public EmotionKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
