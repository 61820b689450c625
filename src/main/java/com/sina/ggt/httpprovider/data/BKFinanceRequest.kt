package com.sina.ggt.httpprovider.data

/**
 * 板块资金流向排行请求。type 为板块类型（行业、概念、地区），start 与 count 用于分页。
 */
data class BKFinanceRequest(
    val type: Int,
    val marketCode: Int,
    val sortKind: Int,
    val sortType: Int,
    val start: Int,
    val count: Int
)
