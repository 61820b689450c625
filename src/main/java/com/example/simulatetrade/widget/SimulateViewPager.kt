/*
 * A ViewPager whose single-argument setCurrentItem always switches pages without the smooth-scroll
 * animation.
 */
package com.example.simulatetrade.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class SimulateViewPager(context: Context, attributeSet: AttributeSet) : ViewPager(context, attributeSet) {
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }
}
