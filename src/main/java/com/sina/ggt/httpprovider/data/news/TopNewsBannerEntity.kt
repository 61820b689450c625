/*
 * Models one top-news banner item and derives display text from it. The dataType code classifies
 * the item, while showTime, hitCount and source feed two text getters that format through
 * FormatterUtils.
 */
package com.sina.ggt.httpprovider.data.news

import android.text.TextUtils
import com.soltetec.android.kotlin.ext.orZero
import com.sina.ggt.httpprovider.utils.FormatterUtils

data class TopNewsBannerEntity(
        var isCailianshe: Boolean?,
        val appImageUrlList: List<String>?,
        val author: Any? = null,
        val baseHitCount: Long?,
        val columnBeans: Any? = null,
        var columnCode: String? = "",
        val dataType: Int? = null,
        val ext: Any? = null,
        var hitCount: Long? = null,
        val introduction: String? = null,
        val labels: Any? = null,
        val description: String?,
        val newsId: String? = null,
        val subName: String?,
        val newsTitle: String? = null,
        val showTime: Long? = null,
        val sortTimestamp: Long? = null,
        val source: String? = null,
        val subImageUrl: String? = null,
        val topStatus: Int? = null,
        val clsType: String? = null
) {

    fun isSubject(): Boolean {
        return dataType == 98
    }

    fun isInformation(): Boolean {
        // These checks only compare dataType, so a null dataType gives false.
        return dataType == 3 || dataType == 4 || dataType == 5
    }

    /**
     * Null time or count counts as zero. When both are nonzero they are joined with " | ";
     * otherwise only the nonzero one is shown, or an empty string. For example, showTime 0 with
     * hitCount 1200 gives just the formatted count followed by 阅.
     */
    val showTimeAndReadCount: String get() {
        val buffer = StringBuffer("")
        val readCount = hitCount.orZero()
        if (showTime.orZero() != 0L && readCount != 0L) {
            buffer.append(FormatterUtils.formatterShowTime(showTime.orZero()))
            buffer.append(" | ")
            buffer.append(FormatterUtils.formatterReadCount(readCount) + "阅")
        } else if (showTime.orZero() != 0L) {
            buffer.append(FormatterUtils.formatterShowTime(showTime.orZero()))
        } else if (readCount != 0L) {
            buffer.append(FormatterUtils.formatterReadCount(readCount) + "阅")
        }
        return buffer.toString()
    }

    /**
     * A non-empty source always gets a trailing space, even when no time text follows. A null
     * showTime is still formatted as zero, and the result is appended only if it is non-empty.
     */
    val sourceAndShowTime: String get() {
        val buffer = StringBuffer("")
        if (!TextUtils.isEmpty(source)) {
            buffer.append("${source} ")
        }
        val showTimeText = FormatterUtils.formatterShowTime(showTime.orZero())
        if (!TextUtils.isEmpty(showTimeText)) {
            buffer.append(showTimeText)
        }
        return buffer.toString()
    }
}
