// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer), written from this project's callers.
package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

/**
 * An ImageView that runs an SVGA animation's timeline: it steps through the frames at the
 * animation's frame rate, loops (loops = 0 means forever) and tells its callback each step,
 * repeat and the end. This stand-in draws no sprites; the view shows what the ImageView holds.
 * Layouts may set app:loopCount, app:clearsAfterStop, app:autoPlay and app:source (an asset).
 */
open class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    var loops = 0
    var clearsAfterStop = true
    var callback: SVGACallback? = null
    var isAnimating = false
        private set

    private var videoItem: SVGAVideoEntity? = null
    private var animator: ValueAnimator? = null
    private var currentFrame = 0

    init {
        if (attrs != null) readAttributes(context, attrs)
    }

    private fun attrId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "attr", context.packageName)

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val names = arrayOf("loopCount", "clearsAfterStop", "autoPlay", "source")
        val ids = names.map { attrId(context, it) }
        if (ids.any { it == 0 }) return
        // obtainStyledAttributes wants the ids in ascending order.
        val order = ids.indices.sortedBy { ids[it] }
        val a = context.obtainStyledAttributes(attrs, order.map { ids[it] }.toIntArray())
        try {
            val index = { name: String -> order.indexOf(names.indexOf(name)) }
            loops = a.getInt(index("loopCount"), 0)
            clearsAfterStop = a.getBoolean(index("clearsAfterStop"), true)
            val autoPlay = a.getBoolean(index("autoPlay"), true)
            val source = a.getString(index("source"))
            if (!source.isNullOrEmpty()) {
                SVGAParser(context).parse(source, object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        setVideoItem(videoItem)
                        if (autoPlay) startAnimation()
                    }

                    override fun onError() {}
                })
            }
        } finally {
            a.recycle()
        }
    }

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        this.videoItem = videoItem
        currentFrame = 0
        invalidate()
    }

    fun startAnimation() {
        play(0)
    }

    /** Shows the frame, and plays on from it when andPlay is true. */
    fun stepToFrame(frame: Int, andPlay: Boolean) {
        pauseAnimation()
        val item = videoItem ?: return
        currentFrame = frame.coerceIn(0, maxOf(item.frames - 1, 0))
        if (andPlay) {
            play(currentFrame)
        } else {
            callback?.onStep(currentFrame, percentage(currentFrame))
        }
    }

    fun pauseAnimation() {
        stopAnimation(false)
        callback?.onPause()
    }

    fun stopAnimation() {
        stopAnimation(clearsAfterStop)
    }

    fun stopAnimation(clear: Boolean) {
        val running = animator
        animator = null
        running?.removeAllListeners()
        running?.removeAllUpdateListeners()
        running?.cancel()
        isAnimating = false
        if (clear) setVideoItem(null)
    }

    private fun percentage(frame: Int): Double {
        val frames = videoItem?.frames ?: 0
        return if (frames <= 0) 1.0 else (frame + 1).toDouble() / frames
    }

    private fun play(fromFrame: Int) {
        val item = videoItem ?: return
        stopAnimation(false)
        val frames = maxOf(item.frames, 1)
        val fps = if (item.FPS > 0) item.FPS else 20
        val anim = ValueAnimator.ofInt(fromFrame.coerceIn(0, frames - 1), frames - 1)
        anim.interpolator = LinearInterpolator()
        anim.duration = ((frames - fromFrame).coerceAtLeast(1) * 1000L / fps)
        anim.repeatCount = if (loops <= 0) ValueAnimator.INFINITE else loops - 1
        anim.addUpdateListener {
            val frame = it.animatedValue as Int
            if (frame != currentFrame) {
                currentFrame = frame
                callback?.onStep(frame, percentage(frame))
            }
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {
                callback?.onRepeat()
            }

            override fun onAnimationEnd(animation: Animator) {
                if (animator !== anim) return
                animator = null
                isAnimating = false
                if (clearsAfterStop) setVideoItem(null)
                callback?.onFinished()
            }

            override fun onAnimationCancel(animation: Animator) {}
        })
        animator = anim
        isAnimating = true
        anim.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation(clearsAfterStop)
    }
}
