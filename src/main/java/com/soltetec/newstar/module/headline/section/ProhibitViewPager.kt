package com.soltetec.newstar.module.headline.section

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * @description:禁止左右滑动的ViewPager
 */
class ProhibitViewPager(context: Context, attrs: AttributeSet?): ViewPager(context, attrs) {

    private var canScroll = true

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    /**
     * When disabled, super is skipped, so the pager never takes touches from its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) = canScroll && super.onInterceptTouchEvent(ev)

    /**
     * Disabled touches go unhandled, so swipes never change pages.
     */
    override fun onTouchEvent(ev: MotionEvent?) = canScroll && super.onTouchEvent(ev)
}
