package com.soltetec.newstar.support.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import cn.sharesdk.wechat.friends.Wechat
import com.nortevio.domain.DomainUtil
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.webview.data.Share
import com.sina.ggt.domain.config.PageType
import com.sina.ggt.httpprovider.data.wechat.WechatMiniParam
import java.net.URLEncoder

/**
 * Opens WeChat and the app's WeChat mini program, and shares content as mini program cards.
 */
object MiniProgramShareUtils {

    private const val WECHAT_PACKAGE = "com.tencent.mm"

    /** ShareSDK share types: a mini program card, and opening a mini program. */
    private const val SHARE_WX_MINI_PROGRAM = 11
    private const val OPEN_WX_MINI_PROGRAM = 12

    /**
     * Parameters a link handed over for the next mini program opening (originId, bid, position,
     * business).
     */
    private val cachedParams = HashMap<String, String>()

    @JvmStatic
    fun isWechatInstalled(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return try {
            context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Starts WeChat; without WeChat a toast says so.
     */
    @JvmStatic
    fun openWechat(activity: Activity?) {
        if (activity == null) {
            return
        }
        val intent = activity.packageManager.getLaunchIntentForPackage(WECHAT_PACKAGE)
        if (intent == null) {
            ToastUtils2.show(activity.getString(R.string.wechat_not_install))
            return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    @JvmStatic
    fun openWechat(activity: Activity?, source: String?) = openWechat(activity)

    /**
     * Keeps the named parameters for the next mini program opening; names the params lack are
     * dropped.
     */
    @JvmStatic
    fun cacheShareParams(params: Map<String, String>?, vararg keys: String) {
        cachedParams.clear()
        if (params == null) {
            return
        }
        for (key in keys) {
            params[key]?.let { cachedParams[key] = it }
        }
    }

    /**
     * A query value: URL-encoded, null gives "".
     */
    @JvmStatic
    fun toParamValue(value: String?): String = if (value == null) "" else URLEncoder.encode(value, "UTF-8")

    @JvmStatic
    fun openMiniProgram(context: Context?) = openMiniProgram(context, "other")

    /**
     * Opens the contact page of the app's mini program with this device's and user's data.
     */
    @JvmStatic
    fun openMiniProgram(context: Context?, source: String?) {
        if (context == null) {
            return
        }
        if (!isWechatInstalled(context)) {
            ToastUtils2.show(context.getString(R.string.wechat_not_install))
            return
        }
        val user = UserHelper.getInstance().userInfo
        val phone = user?.phone ?: ""
        val channel = DeviceUtils.getChannelName()
        val path = String.format(
            DomainUtil.getPageUrl(PageType.MINI_CONTACT),
            toParamValue(context.packageName), toParamValue(DeviceUtils.getVersionName()),
            toParamValue(channel), "", toParamValue(channel), "",
            if (phone.isEmpty()) 0 else 1, toParamValue(source), toParamValue(DeviceUtils.getDeviceToken()), "",
            toParamValue(cachedParams["bid"]), toParamValue(NBApplication.getInstance().oaid), "",
            toParamValue(user?.token), "", toParamValue(cachedParams["position"]), toParamValue(phone),
            toParamValue(cachedParams["business"])
        )
        val params = HashMap<String, Any>()
        params["shareType"] = OPEN_WX_MINI_PROGRAM
        params["wxUserName"] = cachedParams["originId"] ?: OnlineConfigUtils.getWechatAppOriginId(context) ?: ""
        params["wxPath"] = path
        Wechat().share(params)
    }

    /**
     * The official account content set in BannerHandler is subscribed to through the mini program.
     */
    @JvmStatic
    fun openOfficialContent(context: Context?, source: String?) = openMiniProgram(context, source)

    @JvmStatic
    fun shareMiniProgram(context: Context?, share: Share) {
        val params = HashMap<String, Any>()
        params["shareType"] = SHARE_WX_MINI_PROGRAM
        params["title"] = share.title ?: ""
        params["text"] = share.content ?: ""
        params["url"] = share.url ?: ""
        params["wxPath"] = share.path ?: share.url ?: ""
        share.imageUrl?.let { params["imageUrl"] = it }
        share.imagePath?.let { params["imagePath"] = it }
        params["wxUserName"] = if (context == null) "" else OnlineConfigUtils.getWechatAppOriginId(context) ?: ""
        Wechat().share(params)
    }

    @JvmStatic
    fun share(activity: Activity?, share: Share) = shareMiniProgram(activity, share)

    /**
     * A news card of the mini program: the title, the QR code image and the news page.
     */
    @JvmStatic
    fun shareMiniProgram(context: Context?, param: WechatMiniParam) {
        val params = HashMap<String, Any>()
        params["shareType"] = SHARE_WX_MINI_PROGRAM
        params["title"] = param.title ?: ""
        params["imageUrl"] = param.imageUrl ?: ""
        params["url"] = param.newsContentUrl ?: ""
        params["wxPath"] = param.newsContentUrlNoMask ?: ""
        params["wxUserName"] = if (context == null) "" else OnlineConfigUtils.getWechatAppOriginId(context) ?: ""
        Wechat().share(params)
    }
}
