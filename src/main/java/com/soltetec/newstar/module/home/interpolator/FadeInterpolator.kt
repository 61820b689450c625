package com.soltetec.newstar.module.home.interpolator

import android.view.animation.Interpolator

/**
 * Description: 渐隐渐显插值器，先快后慢（二次减速）。
 */
class FadeInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        return 1f - (1f - input) * (1f - input)
    }
}
