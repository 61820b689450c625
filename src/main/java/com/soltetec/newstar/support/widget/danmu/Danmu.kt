package com.soltetec.newstar.support.widget.danmu

/**
 * 弹幕相关信息
 */
data class Danmu(
        val headerUrl: String? = null, // 头像url
        val userName: String? = null, // 用户名称
        val stockName: String? = null // 股票名称
)

/**
 * The danmu data under the name the home page uses.
 */
typealias DanmuInfo = Danmu
