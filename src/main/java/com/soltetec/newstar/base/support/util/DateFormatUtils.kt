package com.soltetec.newstar.base.support.util

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 按格式输出时间，时间为毫秒
 */
object DateFormatUtils {

    @JvmStatic
    fun format(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(time)

    @JvmStatic
    fun formatDate(time: Long, pattern: String): String = format(time, pattern)

    @JvmStatic
    fun isSameDay(first: Long, second: Long): Boolean =
        DateFormatter.getStartOfDay(first) == DateFormatter.getStartOfDay(second)

    @JvmStatic
    fun isToday(time: Long, now: Long): Boolean = isSameDay(time, now)

    /**
     * Durations (less than a day, e.g. play positions) as "mm:ss", other values as a date and time.
     */
    @JvmStatic
    fun formatTime(time: Long): String = DateFormatter.format(time)

    /**
     * A trading day written as a number such as 20230512 gives "2023-05-12"; a millisecond time
     * gives its date.
     */
    @JvmStatic
    fun formatTradingDay(tradingDay: Long): String {
        val text = tradingDay.toString()
        return if (text.length == 8) {
            "${text.substring(0, 4)}-${text.substring(4, 6)}-${text.substring(6, 8)}"
        } else {
            DateFormatter.formatDate(tradingDay)
        }
    }
}
