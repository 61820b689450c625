/*
 * A single animated gift row that starts hidden and free. show plays the entry animation, whose
 * end triggers dismiss, and the end of the exit animation marks the row free and tells its
 * listener. The dismiss flag is the state shared with the container: it is read from any thread
 * and written on the UI thread or just before posting to it. Subclasses supply the layout, count
 * view, animation resources and data binding.
 */
package com.soltetec.newstar.liveroom.support.widget.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.invisible
import com.soltetec.android.kotlin.ext.visible
import com.sina.ggt.httpprovider.data.gift.Gift

abstract class TrackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These are loaded during base construction, before subclass fields exist, so the animation id
     * overrides must return constants.
     */
    private val inAnimation = AnimationUtils.loadAnimation(context, getInAnimationId())
    private val outAnimation = AnimationUtils.loadAnimation(context, getOutAnimationId())
    private val countInAnimation = AnimationUtils.loadAnimation(context, getCountInAnimationId())
    private val countOutAnimation = AnimationUtils.loadAnimation(context, getCountOutAnimationId())
    var trackListener: TrackListener? = null

    /**
     * True while the row is free; it is volatile because GiftTrackView reads and sets it off the
     * UI thread.
     */
    @Volatile
    var dismiss: Boolean = true

    init {
        gone()
        LayoutInflater.from(context).inflate(getLayoutId(), this)
    }

    abstract fun getInAnimationId(): Int

    abstract fun getOutAnimationId(): Int

    abstract fun getCountInAnimationId(): Int

    abstract fun getCountOutAnimationId(): Int

    abstract fun getLayoutId(): Int

    abstract fun getCountView(): View

    abstract fun setData(gift: Gift)

    /**
     * Whether this track is free to show the next gift.
     */
    fun isDismissed(): Boolean {
        return dismiss
    }

    fun show() {
        visible()
        getCountView().visible()
        getCountView().startAnimation(countInAnimation)
        startAnimation(inAnimation)
        // The row stays up only for the entry animation, and its end starts the exit at once.
        inAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                dismiss()
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        dismiss = false
    }

    fun dismiss() {
        outAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // Set to free before the listener runs, so showNextGift sees this row as
                // available.
                dismiss = true
                gone()
                countInAnimation.cancel()
                countOutAnimation.cancel()
                invisible()
                getCountView().gone()
                // Notified after the hide steps, so a gift shown at once by the listener stays visible.
                trackListener?.onTrackFinished(this@TrackView)
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        startAnimation(outAnimation)
        getCountView().startAnimation(countOutAnimation)
    }

    interface TrackListener {

        fun onTrackFinished(trackView: TrackView)
    }

    /**
     * Stops all four animations so none keeps running after the row leaves its window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        inAnimation.cancel()
        outAnimation.cancel()
        countInAnimation.cancel()
        countOutAnimation.cancel()
    }
}
