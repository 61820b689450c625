/*
 * Bundles a nullable list of ColumnResDTO items with three nullable status flags.
 */
package com.sina.ggt.httpprovider.data.news

data class HotThemeEntity(
    val columnResDTOs: List<ColumnResDTO>?,
    val concernStatus: Boolean?,
    val columnConcernStatus: Boolean?,
    val tcConcernStatus: Boolean?
)
