/*
 * ViewPager.OnPageChangeListener that forwards each callback to an optional stored lambda; an
 * unset lambda makes that callback do nothing. Only the page-selected lambda is assigned through a
 * public setter.
 */
package com.soltetec.android.kotlin.ext.viewpager

import androidx.viewpager.widget.ViewPager

class PageChangeListener : ViewPager.OnPageChangeListener {

    private var onPageScrolledListener:((position:Int, positionOffset:Float,positionOffsetPixels:Int) -> Unit)? = null
    private var onPageSelectedListener:((position:Int)->Unit)? = null
    private var onPageScrollStateChangedListener:((state:Int) ->Unit)? = null

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        onPageScrolledListener?.invoke(position,positionOffset,positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        onPageSelectedListener?.invoke(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        onPageScrollStateChangedListener?.invoke(state)
    }

    fun setOnPageSelected(block: (position: Int) -> Unit) {
        // Replaces any earlier lambda, so one listener holds at most one page-selected handler.
        onPageSelectedListener = block
    }
}
