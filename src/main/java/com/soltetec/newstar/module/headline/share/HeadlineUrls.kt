/*
 * Fills page-domain templates from DomainUtil with a news id to build video share addresses.
 */
package com.soltetec.newstar.module.headline.share

import com.nortevio.domain.DomainUtil
import com.sina.ggt.domain.config.PageType
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.utils.DeviceUtils

/**
 * Description: 头条视频分享用的地址
 */
object HeadlineUrls {

    private const val APPLICATION_CODE = "com.soltetec.kepler"

    /**
     * 小程序中的视频页路径
     */
    @JvmStatic
    fun miniVideoUrl(newsId: String?): String {
        // A null newsId is formatted as an empty string; a template with more than one placeholder
        // would make String.format throw.
        return String.format(DomainUtil.getPageDomain(PageType.MINI_VIDEO_DETAIL), newsId ?: "")
    }

    /**
     * H5 视频详情页地址；token 位置留空
     */
    @JvmStatic
    fun recommendVideoUrl(newsId: String?): String {
        // The arguments fill the template in order: application code, news id, empty token, then
        // the server id as text.
        return String.format(
            DomainUtil.getPageDomain(PageType.RECOMMEND_VIDEO_DETAIL),
            APPLICATION_CODE,
            newsId ?: "",
            "",
            DeviceUtils.serverId().toString()
        )
    }
}
