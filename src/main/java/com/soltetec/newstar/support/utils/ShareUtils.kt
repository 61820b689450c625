/*
 * Builds share content and passes it either to the in-app ShareFragment picker or straight to a
 * ShareSDK OnekeyShare dialog. Image flows turn a bitmap into a saved file path in
 * Share.imagePath, clear shareMiniProgram, then show the picker. The image comes from a Glide
 * download, a WebView screenshot merged with a footer and title, or an off-screen news layout. The
 * Weibo and platform methods set up a fresh OnekeyShare with the app name as site, a default image
 * when none is given, and the caller's callback. Weibo text has its URL query values
 * percent-encoded.
 */
package com.soltetec.newstar.support.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.sina.weibo.SinaWeibo
import com.nortevio.sharesdk.ShareCallback
import com.nortevio.sharesdk.ShareSdkHelper
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.webview.WebViewFragment
import com.soltetec.newstar.module.webview.data.Share
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.provider.permission.PermissionRequest
import com.soltetec.newstar.provider.sharesdk.ShareFragment
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper
import java.net.URLEncoder

/**
 * 分享
 */
class ShareUtils {

    /**
     * 加载网络图片并分享
     */
    fun shareImageFromUrl(fragment: Fragment, imageUrl: String) {
        // Glide delivers the bitmap asynchronously. The fragment must still be attached when it
        // arrives, because activity!! in the callback throws otherwise.
        ImageLoader2.with(fragment.activity!!)
            .asBitmap().load(imageUrl)
            .into(object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                    val share = Share("", "")
                    share.imagePath = ScreenshotUtils.saveBitmapWithPermission(resource, fragment.activity!!)
                    share.shareMiniProgram = false
                    ShareFragment.show(fragment.childFragmentManager, share)
                }

                // A failed download is dropped silently and no picker appears.
                override fun onLoadFailed(errorDrawable: Drawable?) {

                }
            })
    }

    /**
     * 页面分享
     */
    fun shareWebPage(fragment: WebViewFragment, webView: WebView, title: String) {
        // Capture only runs once write-storage permission is granted; a denial ends the flow with
        // no feedback.
        PermissionRequest.with(fragment.activity)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    captureAndShare(webView, fragment, title)
                }
            }
    }

    private fun captureAndShare(view: WebView, fragment: WebViewFragment, title: String) {
        val share = Share("","")
        val currentBitmap = ScreenshotUtils.captureWebView(view)
        // captureWebView can return null, in which case nothing is shared.
        if (currentBitmap != null) {
            // The cast throws ClassCastException if the themed footer resource is not a bitmap
            // drawable.
            val bottomBitmapDrawable = fragment.getThemeMipmap(R.mipmap.bg_intelligent_share_bottom) as BitmapDrawable
            val bottomBitmap = bottomBitmapDrawable.bitmap
            // The merge is asynchronous and emits the saved file path; the picker opens only from
            // onNext.
            ScreenshotUtils.mergeBitmapsWithText(fragment.context, currentBitmap, bottomBitmap, title)
                .subscribe(object : ResultSubscriber<String>() {
                    override fun onNext(path: String) {
                        share.imagePath = path
                        share.shareMiniProgram = false
                        ShareFragment.show(fragment.childFragmentManager, share)
                    }
                })
        }
    }

    /**
     * 7x24快讯截图分享
     */
    fun shareNewsImage(newsBean: RecommendInfo, fragment: Fragment) {
        val share = Share("", "")
        // Inflation, layout and capture all run synchronously on the calling thread before the
        // picker opens.
        share.imagePath = ScreenshotUtils.captureViewToFile(buildNewsShareView(newsBean, fragment.activity!!))
        share.shareMiniProgram = false
        ShareFragment.show(fragment.childFragmentManager, share)
    }

    /**
     * 7x24快讯分享到指定平台
     */
    fun shareNewsToPlatform(newsBean: RecommendInfo, fragment: Fragment, share: Share, platform: String) {
        // Overwrites the caller's share.imagePath. The platform share then goes out directly
        // without the picker, followed by an analytics click event with fixed element and source
        // values.
        share.imagePath = ScreenshotUtils.captureViewToFile(buildNewsShareView(newsBean, fragment.activity!!))
        share.shareMiniProgram = false
        ShareSdkHelper.share(platform, fragment.context, share.imagePath, null)
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("share_7x24")
            .withParam("source", "7x24_detailed_page")
            .track()
    }

    /**
     * 构建7x24快讯分享view
     */
    private fun buildNewsShareView(info: RecommendInfo, activity: Activity): View {
        // Inflated with no parent and never attached, so it must be measured and laid out by hand
        // before capture.
        val shareView = LayoutInflater.from(activity).inflate(R.layout.view_real_time_share, null, false)
        val timeTv = shareView.findViewById<TextView>(com.soltetec.kepler.R.id.tv_time)
        val titleTv = shareView.findViewById<TextView>(com.soltetec.kepler.R.id.tv_content)
        timeTv.text = DateFormatter.formatTime(info.showTime)
        titleTv.text = createLabeledText(info.content, activity)
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        measureAndLayout(shareView, screenWidth, screenHeight)
        return shareView
    }

    /**
     * 为content添加快讯标签
     */
    private fun createLabeledText(content: String, activity: Activity): SpannableString {
        // The three leading spaces leave room for the label. The first space is replaced by the
        // ImageSpan, and the other two act as a gap before the text.
        val contentWithLabel = "   $content"
        val spannableString = SpannableString(contentWithLabel)
        val labelDrawable = activity.resources.getDrawable(R.mipmap.ic_share_7x24_news_label)
        // ImageSpan draws nothing sensible without bounds, so the label uses its intrinsic size.
        labelDrawable.setBounds(0, 0, labelDrawable.intrinsicWidth, labelDrawable.intrinsicHeight)
        val imageSpan = ImageSpan(labelDrawable, ImageSpan.ALIGN_BASELINE)
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun measureAndLayout(view: View, width: Int, height: Int) {
        view.layout(0, 0, width, height)
        // Width is exact and height is capped at 10000 px. The view then takes its content height:
        // on a 1080-wide screen with 2400 px of content, the final layout is 1080x2400.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        view.measure(widthMeasureSpec, heightMeasureSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }



    /**
     * 分享到微博
     *
     * @param content          分享内容
     * @param imageUrl         分享图片连接地址
     * @param webPageUrl       分享网页地址
     */
    fun shareToWeibo(context: Context, content: String?, imageUrl: String?, webPageUrl: String?, shareListener: ShareCallback) {
        val oks = OnekeyShare()
        // A new OnekeyShare is built on every call, so no settings carry over between shares.
        oks.disableSSOWhenAuthorize()

        val appName = context.getString(R.string.app_name)
        var siteUrl = webPageUrl
        if (siteUrl != null) {
            val parsedUrl = Uri.parse(siteUrl)
            val queryParameterNames = parsedUrl?.queryParameterNames
            // Each query value, as decoded by Uri, is re-encoded in place. For example "k=中文"
            // becomes "k=%E4%B8%AD%E6%96%87". A value already percent-encoded in the raw URL does
            // not match its decoded form, so it is left unchanged.
            if (!queryParameterNames.isNullOrEmpty()) {
                queryParameterNames.forEach { name ->
                    val value = parsedUrl.getQueryParameter(name)
                    siteUrl = siteUrl?.replace("$name=$value", "$name=" + URLEncoder.encode(value, "UTF-8"))
                }
            }
        }
        // Null content or URL becomes an empty string, and the encoded URL is appended directly
        // after the content.
        oks.setText((content ?: "") + (siteUrl ?: ""))
        // An empty imageUrl falls back to the default local image; otherwise the remote URL is
        // passed for ShareSDK to fetch.
        if (TextUtils.isEmpty(imageUrl)) {
            val defaultImagePath = ShareSdkHelper.getDefaultImagePath(context)
            oks.setImagePath(defaultImagePath)
        } else {
            oks.setImageUrl(imageUrl)
        }
        oks.setSite(appName)
        // The site URL keeps the original, unencoded webPageUrl.
        oks.setSiteUrl(webPageUrl)
        oks.setCallback(shareListener)
        oks.setPlatform(SinaWeibo.NAME)
        oks.show(context)
    }

    /**
     * 分享到平台
     *
     * @param platform         目标分享平台
     * @param title            分享标题
     * @param content          分享内容
     * @param imageUrl         分享图片的本地文件路径（调用方传 share.imagePath）
     * @param webPageUrl       分享网页地址
     */
    fun shareToPlatform(platform: String?, context: Context,
                        title: String?, content: String?, imageUrl: String?, webPageUrl: String?, shareListener: ShareCallback?) {
        val oks = OnekeyShare()
        oks.disableSSOWhenAuthorize()


        val appName = context.getString(R.string.app_name)

        oks.setTitle(title)
        oks.setText(content)
        // Unlike shareToWeibo, the image argument here is always treated as a local file path.
        if (TextUtils.isEmpty(imageUrl)) {
            oks.setImagePath(ShareSdkHelper.getDefaultImagePath(context))
        } else {
            oks.setImagePath(imageUrl)
        }

        // setUrl is skipped for empty URLs, but setTitleUrl and setSiteUrl below receive the value
        // even when it is null or empty.
        if (!TextUtils.isEmpty(webPageUrl)) {
            oks.setUrl(webPageUrl)
        }
        oks.setTitleUrl(webPageUrl)
        oks.setSite(appName)
        oks.setSiteUrl(webPageUrl)
        oks.setCallback(shareListener)
        oks.setPlatform(platform)
        oks.show(context)
    }

    /**
     * 分享文字和页面地址到微博
     *
     * @param content          分享内容
     * @param webPageUrl       分享网页地址
     */
    fun shareWeiboText(context: Context, content: String?, webPageUrl: String?, shareListener: ShareCallback) {
        val oks = OnekeyShare()
        oks.disableSSOWhenAuthorize()

        val appName = context.getString(R.string.app_name)

        val encodedUrl = getEncodedUrl(webPageUrl)
        // With no usable URL, only the content is sent, and it may be null. Otherwise null content
        // is treated as empty before the encoded URL is appended.
        oks.setText(if (encodedUrl.isNullOrEmpty()) content else (content ?: "") + encodedUrl)
        oks.setSite(appName)
        oks.setSiteUrl(webPageUrl)
        oks.setCallback(shareListener)
        oks.setPlatform(SinaWeibo.NAME)
        oks.show(context)
    }

    /**
     * 对链接中的query参数编码
     */
    private fun getEncodedUrl(url: String?): String? {
        // Uses the same query-encoding loop as shareToWeibo and returns null for null input.
        var siteUrl = url
        if (siteUrl != null) {
            val parsedUrl = Uri.parse(siteUrl)
            val queryParameterNames = parsedUrl?.queryParameterNames
            if (!queryParameterNames.isNullOrEmpty()) {
                queryParameterNames.forEach { name ->
                    val value = parsedUrl.getQueryParameter(name)
                    siteUrl = siteUrl?.replace("$name=$value", "$name=" + URLEncoder.encode(value, "UTF-8"))
                }
            }
        }
        return siteUrl
    }
}
