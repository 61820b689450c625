package com.sina.ggt.httpprovider.data.stockbar

/**
 * 股吧回复结果
 */
data class Replay(
    val id: String? = null,
    val content: String? = null,
    val createTime: Long? = null
)
