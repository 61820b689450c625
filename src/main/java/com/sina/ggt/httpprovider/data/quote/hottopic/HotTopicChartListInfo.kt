package com.sina.ggt.httpprovider.data.quote.hottopic

/**
 * 涨跌分布图的一项：type 为 up、down、flat 或 stop，count 为家数
 */
data class HotTopicChartListInfo(val type: String, val count: Int)
