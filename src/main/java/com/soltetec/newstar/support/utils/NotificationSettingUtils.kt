/*
 * Passes the context, null or not, unchanged to NotificationHelper, which opens the settings
 * screen.
 */
package com.soltetec.newstar.support.utils

import android.content.Context
import com.soltetec.newstar.base.support.util.NotificationHelper

object NotificationSettingUtils {

    /**
     * Opens this app's notification settings.
     */
    @JvmStatic
    fun openSettings(context: Context?) = NotificationHelper.openNotificationSetting(context)
}
