/*
 * Models a column news item whose fields are all nullable. dataType 3 marks news and 4 marks
 * video, so null or any other value makes both flags false. readCount builds a display line from
 * the formatted show time and read count, leaving out any part whose value is not positive.
 */
package com.sina.ggt.httpprovider.data.news

import com.soltetec.android.kotlin.ext.longOrZero
import com.sina.ggt.httpprovider.utils.FormatterUtils

/**
 * 专栏新闻
 */
data class ColumnNewsResDTO(
    val advertiseImage: String?,
    val backImage: String?,
    val category: String?,
    val code: String?,
    val coverImage: String?,
    val description: String?,
    val image: String?,
    val introduction: String?,
    val name: String?,
    val newsBaseHitCount: Long?,
    var newsHitCount: Long?,
    val newsId: String?,
    val newsIntrudoction: String?,
    val newsTitle: String?,
    val showTime: String?,
    val sortNum: Int?,
    val subjectCode: String?,
    val summary: String?,
    //3：新闻	4：视频
    val dataType: Int?) {

    /**
     * 是否是新闻
     */
    val isNews: Boolean
        get() = dataType?.equals(3) ?: false

    /**
     * 是否是视频
     */
    val isVideo: Boolean
        get() = dataType?.equals(4) ?: false

    /**
     * 获取阅读次数
     */
    val readCount: String get() {
        val buffer = StringBuffer("")
        // showTime is parsed as a number; null or non-numeric text counts as 0 and drops the time
        // part.
        val timeValue = showTime?.toLongOrNull() ?: 0L
        val readCount = newsHitCount.longOrZero()
        // If both are positive the result is "time | count阅"; if only one is, that part stands
        // alone; if neither is, the result is an empty string.
        if (timeValue > 0 && readCount > 0) {
            buffer.append(FormatterUtils.formatterShowTime(timeValue).toString())
            buffer.append(" | ")
            buffer.append(FormatterUtils.formatterReadCount(readCount) + "阅")
        } else if (timeValue > 0) {
            buffer.append(FormatterUtils.formatterShowTime(timeValue).toString())
        } else if (readCount > 0) {
            buffer.append(FormatterUtils.formatterReadCount(readCount) + "阅")
        }
        return buffer.toString()
    }
}
