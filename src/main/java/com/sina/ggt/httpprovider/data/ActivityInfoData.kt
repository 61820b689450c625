/*
 * Response envelope with a code, a message, a total count and an ItemData list.
 */
package com.sina.ggt.httpprovider.data

data class ActivityInfoData(
        val code: Int,
        val data: List<ItemData>,
        val message: String,
        val totalCount: Int
)
