/*
 * Holds one column's data; every property is nullable except isFollow, which defaults to false.
 */
package com.sina.ggt.httpprovider.data.news

/**
 * Data-class equality, hashCode and copy cover all fifteen properties, so changing the mutable
 * baseConcern or isFollow changes the hashCode.
 */
data class ColumnResDTO(
    val backImage: String?,
    var baseConcern: Int?,
    val category: String?,
    val code: String?,
    val concern: Int?,
    val coverImage: String?,
    val description: String?,
    val id: Any?,
    val image: String?,
    val introduction: String?,
    val name: String?,
    val sortNum: Int?,
    val subSort: Any?,
    val summary: String?,
    var isFollow:Boolean=false
)
