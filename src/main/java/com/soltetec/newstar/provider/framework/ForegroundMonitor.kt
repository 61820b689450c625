package com.soltetec.newstar.provider.framework

import com.soltetec.newstar.base.provider.framework.ActivityTracker
import com.soltetec.newstar.base.session.AppSession

/**
 * Follows whether the app is in the foreground, from the first start() on.
 */
object ForegroundMonitor {

    @Volatile
    @JvmStatic
    var isForeground: Boolean = true
        private set

    /**
     * Held here because ActivityTracker keeps its listeners weakly.
     */
    private val callback = object : ActivityTracker.ForegroundCallback {
        override fun onForeground2() {
            isForeground = true
        }

        override fun onBackground2() {
            isForeground = false
        }
    }

    private var subscription: ActivityTracker.Subscription? = null

    /**
     * Starting again while already started changes nothing.
     */
    @JvmStatic
    fun start() {
        if (subscription != null) {
            return
        }
        subscription = ActivityTracker.getInstance(AppSession.application).addListener(callback)
    }
}
