/*
 * Plain holder for a column's display and follow fields; as a data class it gets value equality
 * and copy, with attributes left untyped as Any.
 */
package com.sina.ggt.httpprovider.data

data class ColumnBean(
    val attributes: Any,
    val backImage: String,
    val category: String,
    val code: String,
    val columnType: Int,
    val concernCount: Int,
    val count: Int,
    val coverImage: String,
    val description: String,
    val image: String,
    val introduction: String,
    val isConcern: Int,
    val isPushMessage: Int,
    val name: String,
    val newsTitle: String,
    val refType: String,
    val summary: String
)
