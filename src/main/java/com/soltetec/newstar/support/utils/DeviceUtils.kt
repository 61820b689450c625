package com.soltetec.newstar.support.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.channel.ChannelHelper

/**
 * App, device and user identifiers sent with requests.
 */
object DeviceUtils {

    /**
     * Server id of this app, sent as "serverId".
     */
    private const val SERVER_ID = 101

    /**
     * Id of the stock trading game, sent as "activityId".
     */
    private const val GAME_ACTIVITY_ID = "hxg_game"

    /**
     * App code sent as "appCode" and in place of the package name.
     */
    private const val APP_CODE = "com.soltetec.kepler"

    private fun app(): Context = NBApplication.getInstance()

    @JvmStatic
    fun getServerId(): Int = SERVER_ID

    @JvmStatic
    fun serverId(): Int = SERVER_ID

    @JvmStatic
    fun getActivityId(activity: Activity?): String = GAME_ACTIVITY_ID

    /**
     * The server id as a number: the requests send it in their "serverId" and "companyId" fields.
     * The device's own id is getDeviceId(context).
     */
    @JvmStatic
    fun getDeviceId(): Long = SERVER_ID.toLong()

    @JvmStatic
    fun getDeviceId(context: Context?): String = NBApplication.getInstance().appDeviceId

    /**
     * The device token pushed to the server with logins is the device id.
     */
    @JvmStatic
    fun getDeviceToken(): String = getDeviceId(null)

    @JvmStatic
    fun getDeviceType(): String = "android"

    @JvmStatic
    fun getDeviceName(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getDeviceName(context: Context?): String = getDeviceName()

    /**
     * Id of the logged-in user; 0 when nobody is logged in.
     */
    @JvmStatic
    fun getUserId(): Long = UserHelper.getInstance().userInfo?.id ?: 0L

    @JvmStatic
    fun getAppCode(): String = APP_CODE

    @JvmStatic
    fun getAppCode(context: Context?): String = APP_CODE

    @JvmStatic
    fun getPackageName(): String = app().packageName

    private fun packageInfo(): PackageInfo = app().packageManager.getPackageInfo(app().packageName, 0)

    @JvmStatic
    fun getVersionCode(): Long = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo().longVersionCode
        else packageInfo().versionCode.toLong()
    } catch (e: Exception) {
        0L
    }

    @JvmStatic
    fun getVersionName(): String = try {
        packageInfo().versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun getAppVersion(): String = getVersionName()

    @JvmStatic
    fun getAppName(context: Context?): String {
        val ctx = context ?: app()
        return ctx.applicationInfo.loadLabel(ctx.packageManager).toString()
    }

    @JvmStatic
    fun readChannelName(context: Context): String = ChannelHelper.getChannel(context)

    @JvmStatic
    fun getChannelName(): String = NBApplication.getInstance().channelName

    @JvmStatic
    fun getChannelName(context: Context?): String = getChannelName()

    /**
     * ANDROID_ID, or "" when it cannot be read.
     */
    @JvmStatic
    fun getUniqueId(context: Context?): String {
        val ctx = context ?: app()
        return Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * The IMEI where the phone permission allows reading it, otherwise "".
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getImei(context: Context?): String {
        val ctx = context ?: return ""
        return try {
            val manager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            manager.deviceId ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * True when the given activity class is at the top of this app's task.
     */
    @JvmStatic
    fun isTopActivity(context: Context, className: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        @Suppress("DEPRECATION")
        val tasks = manager.getRunningTasks(1)
        return !tasks.isNullOrEmpty() && tasks[0].topActivity?.className == className
    }

    @JvmStatic
    fun getDefaultTitle(context: Context?): String = getAppName(context)

    @JvmStatic
    fun getDefaultMessageText(context: Context?): String =
        (context ?: app()).getString(R.string.default_message_text_base)
}
