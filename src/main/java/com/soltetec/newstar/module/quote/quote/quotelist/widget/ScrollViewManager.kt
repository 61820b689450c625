package com.soltetec.newstar.module.quote.quote.quotelist.widget

/**
 * Keeps the horizontal offset shared by the scrolling rows of the fund-flow lists, so that a
 * header or a newly shown list starts at the same column.
 */
class ScrollViewManager private constructor() {

    private var scrollOffset: Int = 0

    fun setScrollOffset(offset: Int) {
        scrollOffset = offset
    }

    fun getScrollOffset(): Int = scrollOffset

    companion object {
        private val instance = ScrollViewManager()

        @JvmStatic
        fun getInstance(): ScrollViewManager = instance
    }
}
