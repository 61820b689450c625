package com.soltetec.newstar.support.utils

import android.content.Context

/**
 * App and user identifiers sent with requests.
 */
object AppUtils {

    /**
     * The app code the servers know this app by.
     */
    @JvmStatic
    fun getPackageName(): String = DeviceUtils.getAppCode()

    @JvmStatic
    fun getPackageName(context: Context?): String = DeviceUtils.getAppCode(context)

    @JvmStatic
    fun getVersionCode(): Long = DeviceUtils.getVersionCode()

    /**
     * The logged-in user's id as text; "0" when nobody is logged in.
     */
    @JvmStatic
    fun getUserId(): String = DeviceUtils.getUserId().toString()
}
