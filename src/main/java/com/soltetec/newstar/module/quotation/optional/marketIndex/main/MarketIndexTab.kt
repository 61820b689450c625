/*
 * Names the two tabs of the market index screen, each with a tag and a display title. fromTag
 * scans the values and returns null for an unknown tag. getTags returns the tags in declaration
 * order as a new mutable list.
 */
package com.soltetec.newstar.module.quotation.optional.marketIndex.main

enum class MarketIndexTab(val tag: String, val title: String) {
    //市场指数
    FRAGMENT_MARKET_INDEX("fragment_market_index", "市场指数"),
    //热门股票
    FRAGMENT_HOT_STOCK("fragment_hot_stock", "热门股票");

    companion object {
        fun fromTag(tag: String): MarketIndexTab? {
            for (tab in values()) {
                if (tab.tag == tag) {
                    return tab
                }
            }
            return null
        }

        fun getTags(): MutableList<String> {
            val list = mutableListOf<String>()
            for (item in values()) {
                list.add(item.tag)
            }
            return list
        }
    }
}
