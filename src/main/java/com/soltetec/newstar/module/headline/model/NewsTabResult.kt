/*
 * Parsed channel configuration: a version number plus the list of tabs.
 */
package com.soltetec.newstar.module.headline.model

/**
 * Description: 资讯频道配置，version 变大时本地自定义的频道需要重建
 */
class NewsTabResult {
    var version: Int = 0
    var data: List<TabBean> = emptyList()
}
