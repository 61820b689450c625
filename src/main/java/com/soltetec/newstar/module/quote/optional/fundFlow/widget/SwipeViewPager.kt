package com.soltetec.newstar.module.quote.optional.fundFlow.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping between pages can be switched off; pages still change through
 * setCurrentItem (e.g. from tabs).
 */
class SwipeViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var swipeEnable = true

    fun setSwipeEnable(enable: Boolean) {
        swipeEnable = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = swipeEnable && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = swipeEnable && super.onTouchEvent(ev)
}
