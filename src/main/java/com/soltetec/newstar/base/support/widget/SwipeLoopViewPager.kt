/*
 * A looping pager whose swiping can be switched off. When swiping is off, move events are neither
 * intercepted nor handled. Other events still reach the pager, so taps and touch state keep
 * working.
 */
package com.soltetec.newstar.base.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.nortevio.loop.viewpager.LoopViewPager

/**
 * 内嵌Loop Vp，通过swipeEnable启用关闭滚动
 */
class SwipeLoopViewPager constructor(context: Context, attrs: AttributeSet)
    : LoopViewPager(context, attrs) {

    private var swipeEnable: Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (swipeEnable) {
            super.onInterceptTouchEvent(ev)
        } else {
            if (ev.actionMasked != MotionEvent.ACTION_MOVE) {
                // 禁止滑动时忽略 MOVE 事件，其余事件仍交给父类处理
                if (super.onInterceptTouchEvent(ev)) {
                    // When the parent class would intercept, the event is also fed to its touch
                    // handling so its gesture state stays in step. Returning false keeps the
                    // children receiving events.
                    super.onTouchEvent(ev)
                }
            }
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (swipeEnable) {
            super.onTouchEvent(ev)
        } else ev.actionMasked != MotionEvent.ACTION_MOVE && super.onTouchEvent(ev)
    }

    fun setSwipeEnable(swipeEnable: Boolean) {
        this.swipeEnable = swipeEnable
    }
}
