package com.soltetec.newstar.base.support.util

import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * 时间展示格式化，时间均为毫秒
 */
object DateFormatter {

    private const val MINUTE = 60 * 1000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    @JvmField
    val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /** Hour and minute only, for times on the current day. */
    @JvmField
    val TIME_FORMAT = SimpleDateFormat("HH:mm", Locale.CHINA)

    private fun pattern(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.CHINA).format(time)

    private fun calendar(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

    private fun isSameYear(time: Long, now: Long): Boolean =
        calendar(time).get(Calendar.YEAR) == calendar(now).get(Calendar.YEAR)

    @JvmStatic
    fun isToday(time: Long): Boolean = getStartOfDay(time) == getStartOfDay(System.currentTimeMillis())

    /**
     * A cached value stays valid during the day it was stored.
     */
    @JvmStatic
    fun isValid(time: Long): Boolean = isToday(time)

    @JvmStatic
    fun getStartOfDay(time: Long): Long = calendar(time).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @JvmStatic
    fun getStartTime(time: Long): Long = getStartOfDay(time)

    /**
     * The last millisecond of the day.
     */
    @JvmStatic
    fun getEndTime(time: Long): Long = getStartOfDay(time) + DAY - 1

    /**
     * Today "HH:mm", this year "MM-dd HH:mm", earlier "yyyy-MM-dd HH:mm".
     */
    @JvmStatic
    fun formatTime(time: Long): String {
        val now = System.currentTimeMillis()
        return when {
            isToday(time) -> pattern("HH:mm", time)
            isSameYear(time, now) -> pattern("MM-dd HH:mm", time)
            else -> pattern("yyyy-MM-dd HH:mm", time)
        }
    }

    /**
     * A value shorter than a day is a duration and gives "mm:ss"; anything else is a point in time
     * and gives "MM-dd HH:mm".
     */
    @JvmStatic
    fun format(time: Long): String {
        if (time in 0 until DAY) {
            return formatClock(time, false)
        }
        return pattern("MM-dd HH:mm", time)
    }

    /**
     * Text times from the news feeds: a numeric value (seconds or milliseconds) or a date string.
     * withTime keeps the hour and minute.
     */
    @JvmStatic
    fun format(text: String?, withTime: Boolean): String {
        if (text.isNullOrEmpty()) {
            return "--"
        }
        val number = text.toLongOrNull()
        if (number != null) {
            val millis = if (number < 100_000_000_000L) number * 1000 else number
            return pattern(if (withTime) "MM-dd HH:mm" else "yyyy-MM-dd", millis)
        }
        return if (!withTime && text.length > 10) text.substring(0, 10) else text
    }

    @JvmStatic
    fun formatDate(time: Long): String = DATE_FORMAT.format(time)

    @JvmStatic
    fun formatDate(time: DateTime): String = formatDate(time.millis)

    /**
     * Just now, minutes or hours ago within a day, then the date.
     */
    @JvmStatic
    fun formatPastTime(time: Long): String {
        val now = System.currentTimeMillis()
        val past = now - time
        return when {
            past < MINUTE -> "刚刚"
            past < HOUR -> "${past / MINUTE}分钟前"
            past < DAY -> "${past / HOUR}小时前"
            isSameYear(time, now) -> pattern("MM-dd HH:mm", time)
            else -> pattern("yyyy-MM-dd", time)
        }
    }

    @JvmStatic
    fun formatCommentTime(time: Long): String = formatPastTime(time)

    @JvmStatic
    fun formatCreateTime(time: Long): String = formatPastTime(time)

    @JvmStatic
    fun formatPublishTime(time: Long): String = pattern("yyyy-MM-dd HH:mm", time)

    /**
     * Remaining time as "HH:mm:ss", e.g. 3725000 gives "01:02:05".
     */
    @JvmStatic
    fun formatCountDown(time: Long): String = formatClock(time, true)

    @JvmStatic
    fun formatDuration(time: Long): String = formatClock(time, true)

    private fun formatClock(time: Long, withHours: Boolean): String {
        val totalSeconds = Math.max(time, 0L) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (withHours || hours > 0) {
            String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.CHINA, "%02d:%02d", minutes, seconds)
        }
    }
}
