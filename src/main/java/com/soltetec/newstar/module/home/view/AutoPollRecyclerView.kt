/*
 * Scrolls its content sideways on its own, 2 pixels per animation frame, while both flags are set.
 * Touch input is ignored. start() posts AutoPollTask, which moves the list and then posts itself
 * again. stop() clears polling and removes the pending task, which ends the chain.
 */
package com.soltetec.newstar.module.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Describe:自动轮播滚动控件
 */
class AutoPollRecyclerView(context: Context?, attributes: AttributeSet?) : RecyclerView(context!!, attributes) {

    @Volatile
    private var polling = false

    @Volatile
    private var active = false

    var autoPollTask = AutoPollTask(this)

    class AutoPollTask constructor(private val reference: AutoPollRecyclerView?) : Runnable {

        override fun run() {
            val recyclerView = this.reference
            if (recyclerView == null || !recyclerView.polling || !recyclerView.active) {
                return
            }
            synchronized(AutoPollRecyclerView::class.java) {
                try {
                    // Any exception from scrolling is swallowed, so the repost below still runs
                    // and the loop keeps going.
                    recyclerView.scrollBy(2, 0)
                } catch (e: Exception) {
                }
                recyclerView.postOnAnimation(recyclerView.autoPollTask)
            }
        }

    }


    fun start() {
        // Removing the queued task first keeps one chain running; otherwise a second start would
        // post another task and scroll at 4 pixels per frame.
        if (polling) {
            stop()
        }
        active = true
        polling = true
        postDelayed(autoPollTask, 0)
    }

    fun stop() {
        polling = false
        removeCallbacks(autoPollTask)
    }

    /**
     * Returns false without calling super, so drag and fling handling never runs and the user
     * cannot move the list by hand.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }
}
