/*
 * Holds one content item's fields as an immutable data class, with a visibility flag derived from
 * its status.
 */
package com.sina.ggt.httpprovider.data

data class ItemData(
        val appCode: List<String>,
        val areas: List<Int>,
        val columnCodes: List<String>,
        val contentType: Int,
        val createTime: Long,
        val creator: Creator,
        val creatorCode: String,
        val creatorType: Int,
        val id: String,
        val isSelected: Int,
        val isTop: Int,
        val newsBean: NewsBean,
        val readCount: Int,
        val recommendation: Int,
        val reviewCount: Long,
        val reviews: List<Any>,
        val shareCount: Int,
        val status: Int,
        val supportCount: Long
) {
    /**
     * Computed on each access rather than stored: true only when status equals 1, so status 0 or 2
     * both give false.
     */
    val isShow: Boolean
        get() = status == 1
}
