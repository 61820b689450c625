package com.soltetec.newstar.support.utils

/**
 * Ids that identify this app to the servers.
 */
object AppConfigUtils {

    @JvmStatic
    fun getServerId(): String = DeviceUtils.getServerId().toString()

    @JvmStatic
    fun getAppCode(): String = DeviceUtils.getAppCode()
}
