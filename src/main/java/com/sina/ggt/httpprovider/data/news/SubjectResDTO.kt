/*
 * Subject record with all fields nullable; imageUrl is typed Any?, so its shape is not checked.
 */
package com.sina.ggt.httpprovider.data.news

data class SubjectResDTO(
        val code: String?,
        val imageUrl: Any?,
        val introduction: String?,
        val name: String?,
        val serverId: Int?,
        val status: Int?
)
