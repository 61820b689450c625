/*
 * Shows a like toggle for a bottom bar: an icon plus a count or a placeholder label, flipped on
 * each press, with an animation played when liking. Presses reach onInterceptTouchEvent first.
 * While the user is logged out, that method claims the press so that onTouchEvent starts login
 * instead. The count and liked state live only in this view and change locally on each toggle.
 */
package com.soltetec.newstar.support.widget

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.me.UserHelper
import kotlinx.android.synthetic.main.view_bottom_like.view.*

class LikeBottomStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    // Local copies of what setLikeStatus last set, changed on each press.
    private var likeCount: Long = 0
    private var liked: Boolean = false


    private fun updateLikeView(selected: Boolean, count: Long) {
        if (selected) {
            // The icon is set as a background, so any image drawable is cleared first in both
            // branches.
            iv_like_bottom.setImageDrawable(null)
            iv_like_bottom.setBackgroundResource(R.mipmap.viewpoint_bottom_like)
        } else {
            iv_like_bottom.setImageDrawable(null)
            iv_like_bottom.setBackgroundResource(R.mipmap.viewpoint_bottom_unlike)
        }

        tv_bottom_like_count.isSelected = selected
        // A count of zero or less, including one taken below zero by un-liking, shows the fixed
        // placeholder label instead of a number.
        if (count > 0) {
            tv_bottom_like_count.text = NumberFormatter.format(count)
        } else {
            tv_bottom_like_count.text = "点赞"
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_like, this)
        // The animation view covers the static icon while it plays and stays visible after it
        // ends, so its last frame stands in for the liked icon until an un-like swaps them back.
        iv_like_an.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                iv_like_an.visibility = View.VISIBLE
                iv_like_bottom.visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                iv_like_an.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
    }


    fun setLikeStatus(count: Long?, liked: Boolean) {
        // count must be non-null; the !! throws on null.
        this.likeCount = count!!
        this.liked = liked
        updateLikeView(liked, count)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Toggles on the press itself, not on release. Returning true while logged out sends this
        // gesture to onTouchEvent instead of the children; when logged in, the super result is
        // returned, so the children still get the touch.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (!UserHelper.getInstance().isLogin) {
                return true
            }
            if (iv_like_an.isAnimating) {
                iv_like_an.cancelAnimation()
            }
            // Un-like plays no animation: it just brings back the static icon and hides the
            // animation view.
            if (liked) {
                liked = liked.not()
                likeCount -= 1
                updateLikeView(liked, likeCount)
                iv_like_bottom.visibility = View.VISIBLE
                iv_like_an.visibility = View.INVISIBLE
            } else {
                like()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Logged-out presses arrive here because onInterceptTouchEvent claimed them; the cast
        // needs the view's context to be an Activity.
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            if (!UserHelper.getInstance().isLogin) {
                FreeLoginManager.getInstance().loginWithSource(context as Activity, "other")
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    fun like() {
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
