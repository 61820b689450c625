/*
 * Pairs a column's news list with its subject; either may be null.
 */
package com.sina.ggt.httpprovider.data.news

data class TopNewsColumnEntity(
    val columnNewsResDTOList: List<ColumnNewsResDTO>?,
    val subjectResDTO: SubjectResDTO?
)
