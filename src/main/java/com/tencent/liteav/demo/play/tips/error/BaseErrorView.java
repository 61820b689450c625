package com.tencent.liteav.demo.play.tips.error;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The overlay shown when playing fails, with a way to try again.
 */
public abstract class BaseErrorView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    protected OnRetryClickListener onRetryClickListener;

    public BaseErrorView(Context context) {
        super(context);
    }

    public BaseErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.onRetryClickListener = listener;
    }

    /** Shows the text for an error code and message (the message may be null). */
    public abstract void updateTips(int code, String msg);
}
