package com.soltetec.newstar.module.quote.quote.quotelist.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * A HorizontalScrollView that reports its scroll changes, so that the rows of a wide list can
 * scroll together.
 */
class NewHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    private var scrollListener: ((l: Int, t: Int, oldl: Int, oldt: Int) -> Unit)? = null

    fun setScrollListener(listener: (l: Int, t: Int, oldl: Int, oldt: Int) -> Unit) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.invoke(l, t, oldl, oldt)
    }
}
