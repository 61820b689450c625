/*
 * Title-bar themes for web pages; applyTheme acts only on THEME_RED.
 */
package com.soltetec.newstar.module.webview

/**
 * 网页标题栏主题
 */
enum class WebViewTheme {
    THEME_RED,
    THEME_WHITE
}
