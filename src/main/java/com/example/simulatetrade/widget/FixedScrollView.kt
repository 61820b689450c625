package com.example.simulatetrade.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * 买卖页的滚动容器. A zone view (the search results laid over the form) keeps the touches that
 * start inside it while it is shown, so its own list scrolls instead of the page.
 */
class FixedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var zoneView: View? = null
    private val zoneRect = Rect()

    fun setZoneView(view: View?) {
        zoneView = view
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val zone = zoneView
        if (zone != null && zone.isShown && zone.getGlobalVisibleRect(zoneRect) &&
            zoneRect.contains(ev.rawX.toInt(), ev.rawY.toInt())
        ) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
