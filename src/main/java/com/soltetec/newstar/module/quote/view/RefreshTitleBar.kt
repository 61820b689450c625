/*
 * A title bar whose right icon posts DefaultFalseFlag(true) on the default EventBus. Any
 * registered RefreshTitleBar that receives it swaps the icon for a progress bar for one second. A
 * bar is registered only while it is attached and its window has focus, and it is unregistered
 * when it loses focus or is detached. A click while the bar is unregistered therefore shows no
 * spinner on that bar. Any other poster of an enabled DefaultFalseFlag triggers the same spinner.
 */
package com.soltetec.newstar.module.quote.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.nortevio.appframework.widget.TitleBar
import com.soltetec.newstar.R
import com.soltetec.newstar.provider.bean.DefaultFalseFlag
import com.soltetec.newstar.provider.framework.ResultSubscriber
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 加载刷新
 *
 * */
class RefreshTitleBar(context: Context, attrs: AttributeSet) : TitleBar(context, attrs) {
    init {
        val refreshButton = findViewById<ImageView>(R.id.iv_title_right)
        refreshButton.setOnClickListener { EventBus.getDefault().post(DefaultFalseFlag(true)) }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            // EventBus throws when an object is registered twice, so every register and unregister
            // call is guarded.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This covers a bar attached to a window that already has focus.
        if (hasWindowFocus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering before super keeps the bus from holding a reference to a detached view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onRefreshEvent(refreshEvent: DefaultFalseFlag) {
        // A flag whose enabled is false is ignored.
        if (refreshEvent.enabled) {
            startRefreshing()
        }
    }

    /**
     * This holds the pending restore timer so that a later refresh can cancel it.
     */
    private var timerSubscription: Subscription? = null
    private fun startRefreshing() {
        val refreshButton = findViewById<ImageView>(R.id.iv_title_right)
        refreshButton.visibility = View.INVISIBLE
        val bar = findViewById<ProgressBar>(R.id.pb_refresh)
        bar.visibility = View.VISIBLE

        // A new refresh cancels the pending restore, so the one-second window counts from the
        // latest event; with events at 0 s and 0.5 s, the icon returns at 1.5 s.
        if (timerSubscription != null) {
            timerSubscription!!.unsubscribe()
        }

        // restore the refresh icon once the one-second timer emits
        timerSubscription = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Long>() {
                    override fun onNext(aLong: Long) {
                        restoreRefreshIcon(aLong)
                    }

                    // This reverses the visibility swap done in startRefreshing.
                    private fun restoreRefreshIcon(index: Long?) {
                        val refreshButton = findViewById<ImageView>(R.id.iv_title_right)
                        refreshButton.visibility = View.VISIBLE
                        val bar = findViewById<ProgressBar>(R.id.pb_refresh)
                        bar.visibility = View.INVISIBLE
                    }
                })
    }

    override fun getTitleBarLayout(): Int {
        // The ids looked up in init and startRefreshing must exist in this layout.
        return R.layout.widget_refresh_title_bar
    }
}
