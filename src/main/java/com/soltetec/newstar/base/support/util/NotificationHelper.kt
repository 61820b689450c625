/*
 * Checks whether notifications are allowed for the app and opens the matching system settings
 * page. A null context gives false or does nothing.
 */
package com.soltetec.newstar.base.support.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * 系统通知开关
 */
object NotificationHelper {

    @JvmStatic
    fun isNotificationEnabled(context: Context?): Boolean =
        context != null && NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Opens this app's notification settings, or its app details page before API 26.
     */
    @JvmStatic
    fun openNotificationSetting(context: Context?) {
        if (context == null) {
            return
        }
        // API 26 added a notification settings page keyed by package; earlier versions only have
        // the app details page.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        }
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
