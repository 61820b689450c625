/*
 * Holds a news label's name, color, image and codes.
 */
package com.sina.ggt.httpprovider.data.news

/**
 * Only name has no default.
 */
data class TopNewsLabel(
    val code: String? = null,
    val groupCode: String? = null,
    //标签名
    val name: String?,
    //标签颜色
    val backColor: String? = null,
    //背景图片
    val image: String? = null,
    val weight: Any? = null,
    val serverId: Any? = null
)
