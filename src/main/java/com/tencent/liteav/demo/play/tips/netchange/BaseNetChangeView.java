package com.tencent.liteav.demo.play.tips.netchange;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The overlay shown when the network changes to mobile data while playing, asking whether to go
 * on.
 */
public abstract class BaseNetChangeView extends FrameLayout {

    public interface OnNetChangeClickListener {
        void onContinuePlay();
    }

    protected OnNetChangeClickListener onNetChangeClickListener;

    public BaseNetChangeView(Context context) {
        super(context);
    }

    public BaseNetChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNetChangeClickListener(OnNetChangeClickListener listener) {
        this.onNetChangeClickListener = listener;
    }

    public abstract void setMessage(CharSequence message);
}
