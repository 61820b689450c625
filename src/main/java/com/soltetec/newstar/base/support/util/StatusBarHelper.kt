package com.soltetec.newstar.base.support.util

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Remembers the last registered page so another screen can close it.
 */
class StatusBarHelper private constructor() {

    private var activityRef: WeakReference<Activity>? = null

    fun register(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /**
     * Finishes the registered page if it is still open; the registration is then dropped.
     */
    fun close() {
        val activity = activityRef?.get()
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
        activityRef = null
    }

    companion object {
        private val instance = StatusBarHelper()

        @JvmStatic
        fun getInstance(): StatusBarHelper = instance
    }
}
