/*
 * Carries a follow-state change for a code, with type set to one of the constants below; as a data
 * class, equality compares all four fields.
 */
package com.sina.ggt.httpprovider.data.event

data class NewsFollowEvent(val code: String?,
                           val refType: String?,
                           val followStatus: Boolean,
                           val type: Int) {
    companion object {
        const val TYPE_COLUMN = 1//栏目
        const val TYPE_THEME = 2//专题
        const val TYPE_TEACHER = 3//老师
    }
}
