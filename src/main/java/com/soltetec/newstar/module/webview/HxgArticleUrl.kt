/*
 * Returns true only when the URL contains "hxg/article"; a null URL gives false.
 */
package com.soltetec.newstar.module.webview

/**
 * 判断链接是否为 hxg 文章页
 */
fun isHxgArticle(url: String?): Boolean {
        return url?.contains("hxg/article") ?: false
}
