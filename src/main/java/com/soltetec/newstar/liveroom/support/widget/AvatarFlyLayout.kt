/*
 * Floats copies of one avatar image. setAvatar stores a Drawable. Each fly() adds a 30 dp circular
 * view at the bottom centre, then over two seconds moves it up by 80% of the height and sideways
 * by up to half the width while fading it, and finally removes it. release() cancels every tracked
 * set and clears all children.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Random

/**
 * 双击点赞时，用户头像从底部飘起并淡出。
 */
class AvatarFlyLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val random = Random()
    private val running = ArrayList<Animator>()
    private var avatar: Drawable? = null

    fun setAvatar(bitmap: Bitmap) {
        avatar = BitmapDrawable(resources, bitmap)
    }

    fun setAvatar(@DrawableRes resId: Int) {
        avatar = ContextCompat.getDrawable(context, resId)
    }

    fun fly() {
        // Nothing flies until an avatar has been set.
        val drawable = avatar ?: return
        val size = (30 * resources.displayMetrics.density).toInt()
        val view = CircleImageView(context)
        // Each view gets its own Drawable from the shared constant state, so avatars on screen
        // together do not share one instance. Without a constant state, the stored drawable is
        // reused.
        view.setImageDrawable(drawable.constantState?.newDrawable() ?: drawable)
        addView(view, LayoutParams(size, size, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        val rise = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -height.toFloat() * 0.8f)
        val drift = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, (random.nextFloat() - 0.5f) * width)
        val fade = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        val set = AnimatorSet()
        set.playTogether(rise, drift, fade)
        set.duration = 2000
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                running.remove(animation)
                removeView(view)
            }
        })
        running.add(set)
        set.start()
    }

    /**
     * 结束所有飘动的头像
     */
    fun release() {
        // A copy is iterated because cancel leads to onAnimationEnd, which removes the set from
        // running.
        ArrayList(running).forEach { it.cancel() }
        running.clear()
        removeAllViews()
    }
}
