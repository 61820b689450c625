/*
 * Holds one followed item with helpers that read follow status, push setting and kind from its raw
 * fields, and format its follow count for display.
 */
package com.sina.ggt.httpprovider.data

import com.soltetec.android.kotlin.ext.longOrZero
import com.sina.ggt.httpprovider.utils.FormatterUtils

data class MyFollowEntity(
        val appCode: String?,
        var baseConcern: Long?,
        val code: String?,
        var concernStatus: String?,
        val createTime: Long?,
        val id: Int?,
        val image: String?,
        val introduction: String?,
        var isPushMsg: Int?,
        val name: String?,
        val praisesCount: Int?,
        val refType: String?,
        val description: String?,
        var realRefType: Int,
        val summary: String?,
        val updateTime: Long?
) {
    /**
     * Only an exact 0 means off, so null reads as on.
     */
    fun isPushOff() = isPushMsg == 0

    fun isFollow() = "1" == concernStatus

    /**
     * realRefType 1 is a column, 2 a theme, 0 a teacher.
     */
    fun isColumn() = 1 == realRefType
    fun isTheme() = 2 == realRefType
    fun isTeacher() = realRefType == 0

    fun showFollowCount(): String? {
        val followCount = baseConcern.longOrZero()
        return FormatterUtils.formatterReadCount(followCount)
    }
}
