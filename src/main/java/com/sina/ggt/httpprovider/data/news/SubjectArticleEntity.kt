/*
 * Pairs a nullable count with a nullable SubjectNews list, each set independently.
 */
package com.sina.ggt.httpprovider.data.news

data class SubjectArticleEntity(
    val count: Int?,
    val newsList: List<SubjectNews>?
)
