/*
 * Reports a tap to an OnTouchedListener by comparing where a gesture went down and up, leaving
 * interception to the default FrameLayout behaviour.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchLayout extends FrameLayout {
    private float downX;
    private float downY;
    private OnTouchedListener touchListener;

    public void setOnTouchedListener(OnTouchedListener touchListener) {
        this.touchListener = touchListener;
    }

    public TouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float upX = ev.getX();
            float upY = ev.getY();
            //up时
            if (Math.abs(upY - downY) < 8 && Math.abs(upX - downX) < 8 && null != touchListener) {
                touchListener.onTouched();
            }
        }

        // UP reaches this method only while a child handles the gesture.
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnTouchedListener {
        void onTouched();
    }
}
