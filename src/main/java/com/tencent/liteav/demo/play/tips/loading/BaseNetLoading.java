package com.tencent.liteav.demo.play.tips.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The overlay shown while the player loads.
 */
public abstract class BaseNetLoading extends FrameLayout {

    public BaseNetLoading(Context context) {
        super(context);
    }

    public BaseNetLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows only the spinner, without the percentage. */
    public abstract void setOnlyLoading();

    /** Shows how far loading got, in percent. */
    public abstract void updateLoadingPercent(int percent);
}
