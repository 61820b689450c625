/*
 * A ViewPager that, while isScrollEnabled is false, neither intercepts nor consumes touches.
 * Swipes then do not change the page, and the events are left to the child views.
 */
package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * Pager whose swiping can be switched off; taps still reach the pages.
 */
open class CustomScrollHorizontalViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var isScrollEnabled: Boolean = true

    /**
     * The && short-circuits, so with scrolling off the pager's own touch handling is not called at
     * all.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = isScrollEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = isScrollEnabled && super.onTouchEvent(ev)
}
