/*
 * An image view that plays one of two loaded animations each time toggle is called, using a single
 * flag to pick which one plays next. Both animations are cancelled when the view leaves its
 * window.
 */
package com.soltetec.newstar.liveroom.support.widget.gift

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import com.soltetec.newstar.liveroom.R

class GiftSendArrow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private val downAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_send_arrow_down)
    private val upAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_send_arrow_up)
    /**
     * Starts false, so the first toggle plays the up animation and the second plays the down one.
     */
    private var expanded = false

    fun toggle() {
        if (expanded) {
            startAnimation(downAnimation)
        } else {
            startAnimation(upAnimation)
        }
        expanded = !expanded
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        downAnimation.cancel()
        upAnimation.cancel()
    }
}
