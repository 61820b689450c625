/*
 * A FrameLayout that hides itself when tapped or when dismiss is called, and then calls the
 * listener if one is set.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A one-time guide laid over a page; a tap dismisses it and tells the listener.
 */
public class GuideView extends FrameLayout {

    public interface OnGuideListener {
        default void onGuideDismissed() {
        }
    }

    private OnGuideListener listener;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> dismiss());
    }

    public void setOnGuideListener(OnGuideListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        // dismiss only hides the view, which stays attached. Each call, even a repeated one,
        // notifies the listener again.
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onGuideDismissed();
        }
    }
}
