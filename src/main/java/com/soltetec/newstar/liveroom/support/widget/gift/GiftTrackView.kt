/*
 * Drives a vertical set of track rows from one shared gift queue. Init inflates the subclass
 * layout, collects each TrackView under its first child, and hooks each row's finish callback back
 * to showNextGift. Callers add gifts to the queue and call showNextGift. Each free row takes one
 * gift, and each row that finishes pulls the next one, so the queue drains one gift per free row.
 */
package com.soltetec.newstar.liveroom.support.widget.gift

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.soltetec.newstar.liveroom.util.SyncQueue
import com.sina.ggt.httpprovider.data.gift.Gift
import java.util.LinkedList

abstract class GiftTrackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * A null from takeFirst leaves the row free.
     */
    var linkedListMessage = SyncQueue<Gift>()

    private val trackViews: LinkedList<TrackView> = LinkedList()

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        orientation = VERTICAL
        val group = getChildAt(0) as ViewGroup
        for (i in 0..group.childCount) {
            val childAt = group.getChildAt(i)
            if (childAt is TrackView) {
                childAt.trackListener = object : TrackView.TrackListener {
                    override fun onTrackFinished(trackView: TrackView) {
                        showNextGift()
                    }
                }
                trackViews.add(childAt)
            }
        }
        // Reversed so the last row in the layout is offered a gift first.
        trackViews.reverse()
    }

    /**
     * 获取布局文件id
     */
    abstract fun getLayoutId(): Int

    /**
     * Needs the view's context to be an Activity, because binding and showing are posted to its UI
     * thread so this can be called from any thread.
     */
    fun showNextGift() {
        trackViews.forEach { view ->
            if (view.isDismissed()) {
                val gift = linkedListMessage.takeFirst()
                gift?.let {
                    // Marked busy at once: off the UI thread, show() runs later, and a second call
                    // before it would otherwise give this track another gift.
                    view.dismiss = false
                    (context as Activity).runOnUiThread {
                        view.setData(it)
                        view.show()
                    }
                }
            }
        }
    }
}
