/*
 * Passes the screen position of each touch-down to a callback, then dispatches the event normally.
 */
package com.soltetec.newstar.base.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * Reports where each touch starts, before the children handle it.
 */
class TouchLocationLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface TouchLocCallBack {
        fun onTouchLocation(x: Float, y: Float)
    }

    private var callBack: TouchLocCallBack? = null

    fun setTouchLocCallBack(callBack: TouchLocCallBack?) {
        this.callBack = callBack
    }

    /**
     * Runs before interception and before any child sees the event, so the callback fires even
     * when a child consumes the touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are screen-based, not relative to this layout.
            callBack?.onTouchLocation(ev.rawX, ev.rawY)
        }
        return super.dispatchTouchEvent(ev)
    }
}
