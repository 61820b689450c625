/*
 * Recognises horizontal swipes over the whole layout and reports their direction to swipeListener.
 * onInterceptTouchEvent records the down point and takes over the gesture once the move is clearly
 * horizontal, so the children receive a cancel. onTouchEvent then judges the swipe on release.
 * Both use the same test: horizontal travel beyond the touch slop and more than twice the vertical
 * travel.
 */
package com.soltetec.newstar.base.support.widget.clearscreenhelper

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Root layout of a clearable screen: a horizontal swipe to the right clears the screen and one to
 * the left restores it. Swipes are ignored while clearing is disabled.
 */
class ClearConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface OnSwipeListener {
        fun onSwipe(toRight: Boolean)
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var enableClear = true
    private var downX = 0f
    private var downY = 0f
    private var swiping = false
    var swipeListener: OnSwipeListener? = null

    fun setEnableClear(enable: Boolean) {
        enableClear = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!enableClear) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                swiping = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                // With dx 80 and dy 30, 80 exceeds 60, so the swipe is taken if it is also beyond
                // the slop. With dy 50 it is not taken, as 80 is below 100.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                    swiping = true
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableClear) {
            return super.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // Claiming the down keeps the rest of the gesture here when no child took it.
                return true
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                val dy = event.y - downY
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                    // A positive dx means the finger moved right.
                    swipeListener?.onSwipe(dx > 0)
                }
                swiping = false
                return true
            }
        }
        return swiping || super.onTouchEvent(event)
    }
}
