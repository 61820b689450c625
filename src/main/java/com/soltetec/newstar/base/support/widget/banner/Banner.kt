/*
 * Hosts a ViewPager2 that fills the frame and drives auto-advance with a Runnable that reposts
 * itself on the view's message queue. start and stop add and remove that Runnable. The looping
 * flag remembers whether looping was requested, so reattaching to a window resumes it. An optional
 * lifecycle observer calls start and stop for its owner.
 */
package com.soltetec.newstar.base.support.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.soltetec.newstar.base.support.widget.banner.adapter.BannerAdapter

/**
 * Horizontal pager that turns to the next page every loopTime milliseconds while its lifecycle
 * owner is resumed, going back to the first page after the last.
 */
class Banner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val viewPager2: ViewPager2 = ViewPager2(context)

    var loopTime: Long = 3000L

    private var looping = false

    private val loopTask = object : Runnable {
        override fun run() {
            // With 0 or 1 pages nothing moves, but the task keeps rescheduling. With 4 pages, page
            // 3 goes to (3 + 1) % 4 = 0.
            val count = viewPager2.adapter?.itemCount ?: 0
            if (count > 1) {
                viewPager2.currentItem = (viewPager2.currentItem + 1) % count
            }
            // loopTime is read on every repost, so a change applies from the next turn.
            postDelayed(this, loopTime)
        }
    }

    var adapter: BannerAdapter<*, *>?
        get() = viewPager2.adapter as? BannerAdapter<*, *>
        set(value) {
            viewPager2.adapter = value
        }

    init {
        addView(viewPager2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun start() {
        // Removing any pending task first keeps a single loop running when start is called
        // repeatedly.
        stop()
        looping = true
        postDelayed(loopTask, loopTime)
    }

    fun stop() {
        looping = false
        removeCallbacks(loopTask)
    }

    /**
     * Loops while the owner is resumed and stops for good when it is destroyed.
     */
    fun addBannerLifecycleObserver(owner: LifecycleOwner?): Banner {
        owner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> start()
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_DESTROY -> stop()
                else -> Unit
            }
        })
        return this
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(loopTask)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (looping) {
            start()
        }
    }
}
