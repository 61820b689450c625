package com.tencent.liteav.demo.play.tips.replay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The overlay shown when a video played to its end, with a way to play it again.
 */
public abstract class BaseReplayView extends FrameLayout {

    public interface OnReplayClickListener {
        void onReplay();
    }

    protected OnReplayClickListener mOnReplayClickListener;

    public BaseReplayView(Context context) {
        super(context);
    }

    public BaseReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnReplayClickListener(OnReplayClickListener listener) {
        this.mOnReplayClickListener = listener;
    }
}
