package com.soltetec.newstar.module.search

/**
 * Describe: 搜索类型，index 为结果页中对应 tab 的位置，type 为请求参数
 */
enum class SearchType(@JvmField val index: Int, val type: String) {

    STOCK(0, "stock"),
    BK(1, "plate"),
    NEWS(2, "news"),
    SUMMARY(3, "all");
}
