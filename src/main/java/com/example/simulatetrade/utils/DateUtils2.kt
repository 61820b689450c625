package com.example.simulatetrade.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date helpers of the simulated trading screens. Times are epoch milliseconds in the device's time
 * zone: a row shows its time of day and its date, and a query runs from the start of its begin day
 * to the end of its end day.
 */
object DateUtils2 {

    private const val PATTERN_TIME = "HH:mm:ss"
    private const val PATTERN_DATE = "yyyy-MM-dd"

    /**
     * 时分秒, e.g. "09:30:05".
     */
    @JvmStatic
    fun formatTime(time: Long): String {
        return SimpleDateFormat(PATTERN_TIME, Locale.getDefault()).format(Date(time))
    }

    /**
     * 年月日, e.g. "2020-03-18".
     */
    @JvmStatic
    fun formatDate(time: Long): String {
        return SimpleDateFormat(PATTERN_DATE, Locale.getDefault()).format(Date(time))
    }

    /**
     * 00:00:00.000 of the date's day.
     */
    @JvmStatic
    fun toStartTime(date: Date): Long {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * 23:59:59.999 of the date's day.
     */
    @JvmStatic
    fun toEndTime(date: Date): Long {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        return calendar.timeInMillis
    }

    @JvmStatic
    fun isSameDay(first: Long, second: Long): Boolean {
        val one = Calendar.getInstance().apply { timeInMillis = first }
        val two = Calendar.getInstance().apply { timeInMillis = second }
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR) &&
                one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR)
    }
}
