/*
 * Activity helpers: one reports whether the current configuration is landscape; the other, only on
 * Android 8.0 (API 26), reflectively resets the activity's stored screen orientation to
 * unspecified.
 */
package com.soltetec.android.kotlin.ext

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import java.lang.reflect.Field

fun Activity.isLandscape(): Boolean {

    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Activity.fixOrientation() {
    // Any other SDK level returns without touching the activity.
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
        return
    }
    try {

        val field: Field = Activity::class.java.getDeclaredField("mActivityInfo")
        field.isAccessible = true
        val activityInfo = field.get(this) as ActivityInfo
        activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        field.isAccessible = false
    } catch (e: Exception) {

    }
}
