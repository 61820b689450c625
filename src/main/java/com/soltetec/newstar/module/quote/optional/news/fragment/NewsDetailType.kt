package com.soltetec.newstar.module.quote.optional.news.fragment

/**
 * Which page a click on a news row opens: the stock's quote page or the news/notice itself.
 */
enum class NewsDetailType {
    STOCK_DETAIL_ACTIIVTY,
    NEW_OR_NOTICE_DETAIL
}
