/*
 * Animates short-lived coloured dots. Each fly() adds a new oval ImageView with a random colour
 * and runs a two-second set that moves it up, sideways and to transparent together, then removes
 * the view. Every running set is tracked, so stop() can cancel them all and clear the children.
 */
package com.soltetec.newstar.base.support.widget.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import java.util.Random

/**
 * Each fly() sends a small heart up from the bottom of the layout; it drifts sideways and fades
 * out.
 */
class MagicFlyLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val random = Random()
    private val running = ArrayList<Animator>()
    private val colors = intArrayOf(
        Color.parseColor("#FF5A5F"), Color.parseColor("#FFB400"),
        Color.parseColor("#3D7DFF"), Color.parseColor("#1DC9A4")
    )
    private var flySize = 0

    fun init() {
        // 24 dp in pixels, for example 72 px at density 3. It is computed on first use, because
        // fly() calls init() while flySize is still 0.
        flySize = (24 * resources.displayMetrics.density).toInt()
    }

    fun fly() {
        if (flySize == 0) {
            init()
        }
        val heart = ImageView(context)
        heart.setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(this@MagicFlyLinearLayout.colors[random.nextInt(this@MagicFlyLinearLayout.colors.size)])
        })
        val parent = this
        val params = LayoutParams(flySize, flySize)
        params.gravity = Gravity.CENTER_HORIZONTAL
        parent.addView(heart, params)
        // Distances come from the current size. With a height of 1000 px the dot rises 800 px, but
        // a layout that is not yet measured has height 0, so the dot does not rise.
        val rise = ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0f, -height.toFloat() * 0.8f)
        // The sideways end is uniform in [-width/2, width/2). For example, nextFloat 0.9 on a 500
        // px width gives 200 px to the right.
        val drift = ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0f, (random.nextFloat() - 0.5f) * width)
        val fade = ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f)
        val set = AnimatorSet()
        set.playTogether(rise, drift, fade)
        set.duration = 2000
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                running.remove(animation)
                parent.removeView(heart)
            }
        })
        running.add(set)
        set.start()
    }

    /**
     * Ends every flying heart at once.
     */
    fun stop() {
        // Iterates a copy because each cancel reaches onAnimationEnd, which removes that set from
        // running during the loop.
        ArrayList(running).forEach { it.cancel() }
        running.clear()
        removeAllViews()
    }
}
