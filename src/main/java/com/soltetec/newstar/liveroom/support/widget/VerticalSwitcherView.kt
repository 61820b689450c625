/*
 * ViewSwitcher that shows queued comments one at a time, sliding each new view up from below while
 * the old one slides out above. setData appends comments, moves the placeholder to the tail and
 * calls start. start ticks every 1500 ms on the main thread. Each tick fills the hidden child from
 * the queue head, removes that entry and switches. When the queue is empty, the tick unsubscribes
 * and hides the view; stop and detaching from the window also end the timer.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ViewSwitcher
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.invisible
import com.soltetec.newstar.liveroom.R
import com.sina.ggt.httpprovider.data.NewLiveComment
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class VerticalSwitcherView(context: Context, attrs: AttributeSet?) : ViewSwitcher(context, attrs), ViewSwitcher.ViewFactory {
    // Empty entry kept at the end of the queue so the last comment scrolls out
    private val placeholderComment: NewLiveComment = NewLiveComment()
    /**
     * Pending comments; the head is shown next. After setData the placeholder is the last entry.
     */
    private val comments: LinkedList<NewLiveComment> = LinkedList()

    private var subscription: Subscription? = null
    /**
     * With 750 ms animations, each comment slides in for half the interval and rests for the other
     * half.
     */
    private val intervalMillis = 1500L

    init {
        setFactory(this)
        setAnimTime(750)
    }

    private fun setAnimTime(duration: Long) {
        // Views travel 60 dp: in from 60 dp below, and out to 60 dp above.
        val offset: Float = 60.dp2px() * 1.0f
        val inAnim = TranslateAnimation(0.0f, 0.0f, offset, 0.0f).apply {
            this.duration = duration
            interpolator = AccelerateInterpolator()
        }
        val outAnim = TranslateAnimation(0.0f, 0.0f, 0.0f, -offset).apply {
            this.duration = duration
            interpolator = AccelerateInterpolator()
        }
        inAnimation = inAnim
        outAnimation = outAnim
    }

    fun start() {
        // Only one timer runs at a time. While the subscription is live, start does nothing, so
        // setData just lengthens the queue.
        if (subscription != null && !subscription?.isUnsubscribed!!) {
            return
        }
        // An initial delay of 0 shows the first comment at once.
        subscription = Observable.interval(0, intervalMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Long>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {

                    }

                    override fun onNext(aLong: Long?) {
                        showNextComment()
                    }

                })
    }

    fun stop() {
        subscription?.unsubscribe()
        subscription = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    private fun showNextComment() {
        // A fresh iterator is used only to test for a non-empty queue and then to read its head.
        if (comments.iterator().hasNext()) {
            if (!isShown) {
                visibility = View.VISIBLE
            }
            comments.iterator().next().let {
                val view: LiveRoomChatTextView = nextView as LiveRoomChatTextView
                // The placeholder gets blank text, the empty background and an invisible view.
                if (it == placeholderComment) {
                    view.text = ""
                    view.setBackgroundResource(R.drawable.live_room_chart_list_item_enter_none_bg)
                    view.invisible()
                } else {
                    view.setContent(it.displayName + " ", it.content, R.color.white, R.color.white, it)
                    // Entries with a fan card get tighter vertical padding, including a negative
                    // top padding.
                    if (it.fanCard.isNullOrEmpty()) {
                        view.setPadding(7.dp2px(), 4.dp2px(), 5.dp2px(), 4.dp2px())
                    } else {
                        view.setPadding(4.dp2px(), -2.dp2px(), 5.dp2px(), 3.dp2px())
                    }
                    view.setBackgroundResource(R.drawable.live_room_chart_list_item_enter_bg)
                }
                comments.remove(it)
                showNext()
            }
        } else {
            // The subscription stays non-null but unsubscribed here, so the next start builds a
            // new timer.
            subscription?.unsubscribe()
            if (isShown) {
                invisible()
            }
        }
    }

    fun setData(titles: MutableList<NewLiveComment>) {
        comments.addAll(titles)
        // Removing and re-adding keeps a single placeholder at the tail. Example: [a, P] plus
        // setData([b]) becomes [a, P, b], then [a, b, P].
        comments.remove(placeholderComment)
        comments.addLast(placeholderComment)
        start()
    }

    override fun makeView(): View {
        // setFactory uses this to build both children. showNextComment casts them to
        // LiveRoomChatTextView, so the layout root must be that type.
        return LayoutInflater.from(context).inflate(R.layout.live_room_item_chat_enter, null, false)
    }
}
