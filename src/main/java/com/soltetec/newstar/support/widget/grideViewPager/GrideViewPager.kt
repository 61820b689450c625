/*
 * A ViewPager, built from XML attributes, that takes a GridDataSource directly and wraps it in a
 * GridPagerAdapter to show the items as pages of grids.
 */
package com.soltetec.newstar.support.widget.grideViewPager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 *Description grideLayout实现的ViewPager
 *
 */
class GrideViewPager : ViewPager {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun <T> setAdapter(adapter: GridDataSource<T>) {
        setAdapter(GridPagerAdapter(adapter))
    }
}
