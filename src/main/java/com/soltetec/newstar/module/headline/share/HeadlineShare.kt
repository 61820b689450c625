/*
 * Builds a mini-program share from a recommend item and opens the share dialog.
 */
package com.soltetec.newstar.module.headline.share

import androidx.fragment.app.FragmentManager
import com.soltetec.newstar.module.webview.data.Share
import com.soltetec.newstar.provider.sharesdk.ShareFragment
import com.sina.ggt.httpprovider.data.RecommendInfo

/**
 * Description: 分享一条头条资讯（视频），带小程序路径
 */
object HeadlineShare {

    @JvmStatic
    fun share(info: RecommendInfo, fragmentManager: FragmentManager) {
        val title = info.title ?: ""
        // A null or empty introduction falls back to the title, which itself falls back to an
        // empty string.
        val content = if (info.introduction.isNullOrEmpty()) title else info.introduction
        val share = Share(title, content)
        share.shareMiniProgram = true
        // Items without an attribute or image share with an empty image URL.
        share.imageUrl = info.attribute?.imageUrl ?: ""
        // The path and the URL both come from newsId through ShareUrlHelper; a null newsId becomes
        // an empty id in both.
        share.path = ShareUrlHelper.buildPath(info.newsId)
        share.url = ShareUrlHelper.buildUrl(info.newsId)
        ShareFragment.show(fragmentManager, share)
    }
}
