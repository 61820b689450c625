package com.soltetec.newstar.base.support.widget.indicator.enums

/**
 * @constants NORMAL
 * @constants SMOOTH：齿轮滑动
 * @constants WORM：虫吃模式
 * @constants SCALE
 * @constants COLOR： 变色模式
 */
interface IndicatorSlideMode {
    companion object {
        /**
         * Values skip 1, so store and compare them only through these constants.
         */
        const val NORMAL: Int = 0
        const val SMOOTH: Int = 2
        const val WORM: Int = 3
        const val SCALE: Int = 4
        const val COLOR: Int = 5
    }
}
