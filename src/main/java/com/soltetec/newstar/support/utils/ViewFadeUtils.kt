package com.soltetec.newstar.support.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import com.soltetec.newstar.module.home.interpolator.FadeInterpolator
import java.util.WeakHashMap

/**
 * A WeakHashMap holds the views, so tracking a view never keeps it alive.
 */
object ViewFadeUtils {

    /**
     * store the view/textView which run fadein animation
     */
    private val animatingViews: WeakHashMap<View, String> = WeakHashMap()

    /**
     * fade in an view
     * @param view the target view
     * @param repeatCount view fadein repeat count, infinite is repeat permanence.
     * @param fadeDuration view fade in  duration
     */
    fun fadeIn(
        view: View,
        repeatCount: Int = 0,
        fadeDuration: Long = 2000
    ) {

        if (animatingViews.containsKey(view)) {
            return
        }
        animatingViews[view] = ""

        // Alpha is forced from 0 up to 1, so a visible view first blinks out.
        // ValueAnimator.INFINITE as repeatCount repeats forever.
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f).apply {
            duration = fadeDuration
            interpolator = FadeInterpolator()
            this.repeatCount = repeatCount
        }
        fadeIn.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animatingViews.remove((animation as ObjectAnimator).target)
            }
        })
        fadeIn.start()
    }
}
