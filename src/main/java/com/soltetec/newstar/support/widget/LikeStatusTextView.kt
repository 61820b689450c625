/*
 * Shows a compact like toggle: an icon with an optional count beside it, flipped on each press,
 * with an animation played when liking. setLikeStatus sets the count, the liked state, how a zero
 * count is shown and whether presses are handled, and it resets the icon views. After that,
 * onInterceptTouchEvent does the toggling, and onTouchEvent starts login for logged-out users when
 * interceptLogin allows it. updatePadding reads the label visibility that updateLikeView sets, so
 * it belongs after setLikeStatus.
 */
package com.soltetec.newstar.support.widget

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.me.UserHelper
import kotlinx.android.synthetic.main.view_like.view.*

class LikeStatusTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var likeCount: Long = 0
    // When false, a zero count hides the label with INVISIBLE, which keeps its space in the
    // layout.
    private var showCountWhenZero: Boolean = false
    // Icon edge in px (16 dp), computed once at construction and applied by updateIconSize.
    private var iconSize = DensityUtils.dp2px(context, 16f)
    // When false, presses are neither toggled nor sent to login here; they go straight to the
    // default handling.
    private var clickable = true
    private var liked: Boolean = false
    private var showAnimation = true
    // Only gates the login launch in onTouchEvent; onInterceptTouchEvent still claims logged-out
    // presses either way.
    private var interceptLogin = true

    fun setShouldInterceptLogin(shouldInterceptLogin: Boolean) {
        interceptLogin = shouldInterceptLogin
    }

    private fun updateLikeView(selected: Boolean, count: Long) {
        if (selected) {
            iv_like.setBackgroundResource(R.mipmap.circle_like_pressed)
        } else {
            iv_like.setBackgroundResource(R.mipmap.circle_like_normal)
        }

        tv_like_count.isSelected = selected
        // A zero or negative count shows the placeholder label only when showCountWhenZero is set.
        if (count > 0) {
            tv_like_count.visibility = View.VISIBLE
            tv_like_count.text = NumberFormatter.format(count)
        } else {
            if (showCountWhenZero) {
                tv_like_count.visibility = View.VISIBLE
                tv_like_count.text = "点赞"
            } else {
                tv_like_count.visibility = View.INVISIBLE
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_like, this)
        iv_like_an.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                iv_like_an.visibility = View.VISIBLE
                iv_like.visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                iv_like_an.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })

    }

    fun setLikeStatus(
        count: Long?,
        liked: Boolean,
        showCountWhenZero: Boolean = false,
        clickable: Boolean = true
    ) {
        this.likeCount = count!!
        this.liked = liked
        this.showCountWhenZero = showCountWhenZero
        // Reset to the static icon so that an animation frame left by an earlier like does not
        // show over the new state.
        iv_like_an.visibility = View.INVISIBLE
        iv_like.visibility = View.VISIBLE
        this.clickable = clickable
        updateLikeView(liked, count)
    }

    fun updatePadding() {
        val paddingRight: Int
        // There are three cases: the label is hidden but holds text, hidden and empty, or visible.
        // In the first, the padding is 10.2 dp minus the text's rounded measured width, and it
        // drops to 0 when the text is wider than that.
        if (tv_like_count.visibility == View.INVISIBLE && !StringUtils.isEmpty(tv_like_count.text)) {
            val size = tv_like_count.paint.measureText(tv_like_count.text.toString()) + 0.5
            paddingRight = DensityUtils.dp2px(context, 15 - 4.8f) - size.toInt()
        } else if (tv_like_count.visibility == View.INVISIBLE) {
            paddingRight = DensityUtils.dp2px(context, 5.8f)
        } else {
            paddingRight = DensityUtils.dp2px(context, 15f)
        }
        setPadding(0, 0, if (paddingRight > 0) paddingRight else 0, 0)
        updateIconSize()
    }

    private fun updateIconSize() {
        // The cast requires iv_like's parent in the inflated layout to be a FrameLayout.
        val params = (iv_like.layoutParams as FrameLayout.LayoutParams)
        params.width = iconSize
        params.height = iconSize
        iv_like.layoutParams = params
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only clickable views toggle, and the toggle happens on the press, before it is known
        // whether the touch becomes a click.
        if (clickable && ev.action == MotionEvent.ACTION_DOWN) {
            if (!UserHelper.getInstance().isLogin) {
                return true
            }
            // Any running like animation is cancelled before either branch, so un-liking also
            // stops it.
            if (iv_like_an.isAnimating) {
                iv_like_an.cancelAnimation()
            }
            if (liked) {
                liked = liked.not()
                likeCount -= 1
                updateLikeView(liked, likeCount)
                iv_like.visibility = View.VISIBLE
                iv_like_an.visibility = View.INVISIBLE
            } else {
                like()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (clickable && event != null && event.action == MotionEvent.ACTION_DOWN) {
            // With interceptLogin false, a logged-out press gets the default handling instead of
            // the login screen.
            if (!UserHelper.getInstance().isLogin && interceptLogin) {
                FreeLoginManager.getInstance().loginWithSource(context as Activity, "other")
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun like() {
        // Cancel a run left over from an earlier press so the animation restarts from its
        // beginning.
        if (iv_like_an.isAnimating) {
            iv_like_an.cancelAnimation()
        }
        iv_like_an.playAnimation()
        liked = liked.not()
        likeCount += 1
        updateLikeView(liked, likeCount)
    }
}
