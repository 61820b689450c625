/*
 * Supplies crash-screen data. deviceInfo builds a multi-line report of the time, app version, OS,
 * vendor, model and CPU ABIs each time it is read. getCrashTrace pulls the trace text from an
 * Intent extra. CrashActivity uses both.
 */
package com.soltetec.newstar.support.crashs

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

object CrashReportHelper {
    private var application: Application? = null
    private val TAG = "hxg--->" + CrashReportHelper::class.java.simpleName
    private val currentActivity: WeakReference<Activity> = WeakReference(null)

    val deviceInfo: String
        get() {
            // Falls back to the running app when application was never assigned.
            val app = application ?: com.soltetec.newstar.module.NBApplication.getInstance()
            val pm = app.packageManager
            val sb = StringBuilder()
            // A fixed zh_CN locale means the FULL date/time text is always in Chinese, whatever
            // the device language.
            val locale = Locale("zh", "CN")
            try {
                // If the package lookup throws NameNotFoundException, nothing has been appended
                // yet, so the getter returns an empty string after printing the stack trace.
                val packageInfo = pm.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
                sb.append(
                    DateFormat.getDateTimeInstance(
                        DateFormat.FULL, DateFormat.FULL, locale
                    ).format(Date())
                )
                sb.append("\n")
                sb.append("App Version: ")
                // Fails with a NullPointerException if packageInfo is null; the result reads e.g.
                // "1.2.3_45".
                sb.append(packageInfo!!.versionName)
                sb.append("_")
                sb.append(packageInfo.versionCode)
                sb.append("\n")
                sb.append("OS Version: ")
                sb.append(Build.VERSION.RELEASE)
                sb.append("_")
                sb.append(Build.VERSION.SDK_INT)
                sb.append("\n")
                sb.append("Vendor: ")
                sb.append(Build.MANUFACTURER)
                sb.append("\n")
                sb.append("Model: ")
                sb.append(Build.MODEL)
                sb.append("\n")
                sb.append("CPU: ")
                // SUPPORTED_ABIS exists from API 21 and lists every ABI; older devices report only
                // the single CPU_ABI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sb.append(Arrays.toString(Build.SUPPORTED_ABIS))
                    // The trailing blank line separates this header from whatever text follows it.
                    sb.append("\n\n")
                } else {
                    sb.append(Build.CPU_ABI)
                    sb.append("\n\n")
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return sb.toString()
        }

    fun getCrashTrace(intent: Intent): String {
        // The extra key must match the one used when the Intent that starts the crash screen is
        // built.
        return intent.getStringExtra("hxg_debug_crash_trace")
    }
}
