/*
 * DigitalTextView that counts up from zero to a stored rate and shows it as a percentage with two
 * decimals. setRaiseRate only stores the number and leaves the text as it is, so startAnimation
 * must be called before the value appears. Each start cancels any running animator before building
 * a new one, and the cancel handler sets the text straight to the final value. The optional
 * animatorListener is told of start, cancel and end.
 */
package com.soltetec.newstar.support.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet

class ExamRaiseRateAnimTextView(context: Context, attrs: AttributeSet?,
                                defStyleAttr: Int) : DigitalTextView(context, attrs, defStyleAttr) {
    var raiseRateVal: Float = 0f
    /**
     * Animation duration in milliseconds.
     */
    var interval: Long = 1600
    var animator: ValueAnimator? = null
    var animatorListener: AnimatorListenerAdapter? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Takes either "12.5%" or "12.5"; a string that does not parse leaves raiseRateVal at its
     * previous value.
     */
    fun setRaiseRate(raiseRate: String) {
        try {
            raiseRateVal = if (raiseRate.endsWith("%")) {
                raiseRate.substring(0, raiseRate.length - 1).toFloat()
            } else {
                raiseRate.toFloat()
            }
            invalidate()
        } catch (e: Throwable) {
            //Do Nothing
        }
    }

    fun startAnimation() {
        // Cancelling the old animator runs its cancel handler, which writes the current
        // raiseRateVal before the new animator starts again from 0.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, raiseRateVal)
            .setDuration(interval)
        animator!!.apply {
                addUpdateListener { updatedAnimation ->
                    text = String.format("%.2f%%", updatedAnimation.animatedValue)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        animatorListener?.onAnimationStart(animation)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        text = String.format("%.2f%%", raiseRateVal)
                        animatorListener?.onAnimationCancel(animation)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animatorListener?.onAnimationEnd(animation)
                    }
                })
                start()
            }
    }

    fun cancelAnimation() {
        animator?.cancel()
    }
}
