/*
 * Pager from the loop library that can have dragging turned off through `swipeEnable`. When the
 * flag is false, move events are neither intercepted nor handled, so a drag cannot change the
 * page. Down, up and other actions still reach the base pager so its touch tracking stays
 * consistent. When the flag is true, both methods defer fully to the base class.
 */
package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.MotionEventCompat
import com.nortevio.loop.viewpager.LoopViewPager

class SwipeLoopViewPager(context: Context, attrs: AttributeSet) : LoopViewPager(context, attrs) {
    /**
     * Read on every touch event, so it can be toggled at any time without rebinding.
     */
    var swipeEnable = true

    /**
     * 重写这两个函数，可以屏蔽掉ViewPager原有的左右滑动功能
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (swipeEnable)
            super.onInterceptTouchEvent(ev)
        else {
            // With swiping off, non-move events still pass through the base interception logic. If
            // it would intercept, the event is fed to `super.onTouchEvent` directly. `false` is
            // returned in every case so child views still receive the gesture.
            val action = MotionEventCompat.getActionMasked(ev)
            if (action != MotionEvent.ACTION_MOVE) {
                if (super.onInterceptTouchEvent(ev)) {
                    super.onTouchEvent(ev)
                }
            }
            return false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (swipeEnable)
            super.onTouchEvent(ev)
        else {
            val action = MotionEventCompat.getActionMasked(ev)
            if (action != MotionEvent.ACTION_MOVE) {
                super.onTouchEvent(ev)
            } else {
                // Move events are reported as not consumed, so the base pager never sees a drag.
                false
            }
        }
    }
}
