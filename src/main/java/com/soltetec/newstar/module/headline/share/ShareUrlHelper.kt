/*
 * Thin pass-through to HeadlineUrls for the mini-program path and the H5 share URL.
 */
package com.soltetec.newstar.module.headline.share

/**
 * Description: 资讯分享的小程序路径和 H5 地址
 */
object ShareUrlHelper {

    @JvmStatic
    fun buildPath(newsId: String?): String = HeadlineUrls.miniVideoUrl(newsId)

    @JvmStatic
    fun buildUrl(newsId: String?): String = HeadlineUrls.recommendVideoUrl(newsId)
}
