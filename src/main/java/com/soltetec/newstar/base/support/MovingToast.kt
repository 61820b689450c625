/*
 * Shows a short text banner over an activity that stays in place for a while, then slides up and
 * disappears. The instance the caller holds is never attached itself. Instead, show() creates a
 * second MovingToast on first use, adds it to the activity's content view, writes the text into
 * that child and animates the child's text view. Later show() calls reuse the same child and
 * restart the animation from the beginning.
 */
package com.soltetec.newstar.base.support

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.base.R

class MovingToast(activity: Activity, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(activity, attrs, defStyleAttr) {

    private val location = IntArray(2)

    private val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(-2, -2)

    private var animatorSet: AnimatorSet? = null
    private val tvToast: TextView
    private val toastContainer: LinearLayout
    /**
     * This is the child actually placed in the window; it is created on the first show() and kept,
     * so each holder has at most one banner.
     */
    private var toastView: MovingToast? = null
    private lateinit var parentView: ViewGroup

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_toast, this)
        tvToast = findViewById(R.id.tv_toast_content)
        toastContainer = findViewById(R.id.ll_toast)
    }

    fun show(text: String, topOffset: Float) {
        val viewGroup = (context as Activity).findViewById<View>(android.R.id.content) as ViewGroup
        parentView = viewGroup
        viewGroup.getLocationOnScreen(location)
        // The layout params and top margin are applied only when the child is first added, so a
        // different topOffset in a later call does not move it.
        if (toastView == null) {
            toastView = MovingToast(context as Activity)
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            layoutParams.topMargin = topOffset.toInt()
            parentView.addView(toastView!!, layoutParams)
        }
        toastView?.run { setContentText(text) }
        startAnimation()
    }

    private fun setContentText(text: String) {
        tvToast.text = text
    }

    /**
     * The previous AnimatorSet is cancelled and replaced before each restart, so a new message
     * restarts the timing.
     */
    private fun startAnimation() {
        if (animatorSet == null) {
            animatorSet = AnimatorSet()
        }
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        val tv = toastView?.tvToast
        // Moves the text 300 px upward. With the 1500 ms start delay and the set's 665 ms
        // duration, the text stays still for about 1.5 s and then slides out over about 0.67 s.
        val objectAnimator = ObjectAnimator.ofFloat(tv, "translationY", 0.0f, -300.0f)
        objectAnimator.startDelay = 1500
        animatorSet?.play(objectAnimator)
        animatorSet?.duration = 665
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                toastView?.run { visible() }
            }

            // Hides the child when the slide finishes. Because visible() runs when the next set
            // starts, a later message shows it again.
            override fun onAnimationEnd(animation: Animator) {
                toastView?.run { gone() }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet?.start()
    }

}
