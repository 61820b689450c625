/*
 * Holds one subject news column as a record whose fields are all nullable, so any attribute
 * missing from the source data stays null.
 */
package com.sina.ggt.httpprovider.data.news

data class SubjectNewsColumn(
        val id: String?,
        val code: String?,
        val name: String?,
        val category: String?,
        val image: String?,
        val backImage: String?,
        val coverImage: String?,
        val introduction: String?,
        val sortNum: String?,
        val summary: String?,
        val description: String?,
        val advertiseImage: String?
)
