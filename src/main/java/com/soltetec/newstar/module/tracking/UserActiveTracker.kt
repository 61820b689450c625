/*
 * Sends a one-time activation report to the server for each of three events: app launch, home
 * entry and ad click. Each public function calls sendActive with its own suffix. sendActive skips
 * the request when either a global IS_ACTIVE flag or the per-suffix flag is set in SpUtils storage
 * named by the package. Otherwise it posts device details, and it sets the per-suffix flag only
 * after a successful response.
 */
@file:JvmName("TrackingHelper")

package com.soltetec.newstar.module.tracking

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.nortevio.logutil.Logger
import com.nortevio.support.core.utils.DeviceUtils
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.PhoneUtils2
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result

/**
 * 用户激活
 *
 */


/**
 * 应用启动
 */
@JvmName("trackSplash")
fun launch(context: Context) = sendActive(context, SUFFIX_LAUNCH)

/**
 * 进入首页
 */
fun home(context: Context) = sendActive(context, SUFFIX_HOME)

/**
 * 广告点击
 * */
fun clickMarketing(context: Context) = sendActive(context, SUFFIX_MARKETING)

private fun sendActive(context: Context, suffix: String) {

    val hasChecked = isActiveChecked(context, suffix)
    if (hasChecked) {
        return
    }

    //权限校验
    val packageName = context.packageName
    val pm = context.packageManager
    val permission = "android.permission.READ_PHONE_STATE"
    // When READ_PHONE_STATE is not granted, an empty string is sent in place of the IMEI.
    val result = pm.checkPermission(permission, packageName)

    val imei = if (result == PackageManager.PERMISSION_GRANTED) {
        DeviceUtils.getImei(context)
    } else {
        ""
    }

    HttpApiFactory.getUserActiveApi().doUserActive(
        PhoneUtils2.getUniqueId(context),
        imei,
        Build.BRAND,
        Build.DEVICE,
        "Android ${Build.VERSION.RELEASE}",
        NBApplication.getInstance().oaid,
        suffix
    )
        .subscribe(object : ResultSubscriber<Result<Any>>() {

            override fun onNext(result: Result<Any>) {

                onResult(result)
            }

            fun onResult(result: Result<Any>) {

                Logger.debug("doUserActive success")

                // Only isNewSuccess records the flag. A failed or errored request leaves it unset,
                // so the next call for that suffix sends again, and calls made before a response
                // arrives may each send.
                if (result.isNewSuccess) {

                    saveSuffixActive(context, suffix)
                }
            }

            override fun onError(exception: ApiException) {
                super.onError(exception)
            }
        })
}


//设置标记, 记录已经发送后的状态
private fun saveSuffixActive(context: Context, suffix: String) = saveFlag(context, "$SP_KEY_ACTIVE_$suffix")

private fun saveFlag(context: Context, flag: String) = SpUtils.putBoolean(context.packageName, flag, true)

//是否发送过
private fun isActiveChecked(context: Context, suffix: String): Boolean {

    val isActive = SpUtils.getBoolean(context.packageName, SP_KEY_ACTIVE, false)
    if (isActive) {
        return true
    }

    // The per-suffix key is IS_ACTIVE_ plus the suffix, so HOME gives IS_ACTIVE_HOME; the template
    // reads SP_KEY_ACTIVE_ as one constant name, underscore included.
    return readFlag(context, "$SP_KEY_ACTIVE_$suffix")
}

private fun readFlag(context: Context, flag: String) = SpUtils.getBoolean(context.packageName, flag, false)

private const val SP_KEY_ACTIVE = "IS_ACTIVE"
private const val SP_KEY_ACTIVE_ = "IS_ACTIVE_"
private const val SUFFIX_LAUNCH = "LAUNCH"
private const val SUFFIX_HOME = "HOME"
private const val SUFFIX_MARKETING = "CLICK_MARKETING"
