/*
 * Fixed set of quote-list categories, each carrying the title displayed for it.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.model

enum class QuoteListCategory(val title: String) {

    MAIN(title = "全部榜单"),

    GEM(title = "创业板榜"),

    CHINA(title = "中概股"),

    TECH(title = "科技股"),

    HZ(title = "恒指"),

    ETF(title = "ETF")
}
