/*
 * Formats counts and times for display: formatterReadCount shortens large counts, and
 * formatterShowTime turns epoch milliseconds into a relative label within the last hour, or else a
 * clock, month-day or full-date string chosen by isToday and isSameYear. The shared companion
 * formatters use the device's default time zone. The two timeFormatter overloads build a new
 * formatter pinned to GMT+08:00 on every call.
 */
package com.sina.ggt.httpprovider.utils

import com.nortevio.support.core.utils.DecimalFormatUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FormatterUtils {

    companion object {
        /**
         * These formatters are var and shared, so reassigning one changes every later caller;
         * formatterShowTime reads hourMinuteFormat and monthDayHouseFormat.
         */
        var hourMinuteFormat = SimpleDateFormat("HH:mm")
        var monthDayHouseFormat = SimpleDateFormat("MM-dd HH:mm")
        var monthDayFormat = SimpleDateFormat("MM-dd")
        var yearMonthDayFormat = SimpleDateFormat("yyyy-MM-dd")


        val ymdHmsDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val ymdHmDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

        /**
         * Computed on every read, so it follows the clock, using a fresh yyyyMMdd formatter in the
         * default zone.
         */
        @JvmStatic
        val todayStr: String
            get() {
                val nowDate = Date(System.currentTimeMillis())
                return SimpleDateFormat("yyyyMMdd").format(nowDate)
            }


        @JvmStatic
        fun formatterReadCount(count: Long): String {
            val result: String
            when {
                // Thresholds are checked from largest down: 250_000_000 becomes 2.5 before
                // DecimalFormatUtils.format with 1 and the 亿 suffix, 25_000 becomes 2.5 with 万,
                // and 9_999 prints unchanged.
                count >= 100_000_000 -> {
                    result = "${DecimalFormatUtils.format(count * 1.0 / 100_000_000, 1)}亿"
                }
                count >= 10000 -> {
                    result = "${DecimalFormatUtils.format(count * 1.0 / 10000, 1)}万"
                }
                else -> {
                    result = "$count"
                }
            }
            return result
        }



        @JvmStatic
        fun formatterShowTime(dateTime: Long): String {
            // A dateTime in the future gives a negative span, which lands in the first branch.
            val span = System.currentTimeMillis() - dateTime
            var result = ""
            try {
                result = when {
                    span < 60 * 1000 -> {
                        "1分钟前"
                    }
                    span < 60 * 60 * 1000 -> {
                        // Integer division drops the remainder, so 150_000 ms gives 2.
                        val minutes = span / (60 * 1000)
                        "${minutes}分钟前"
                    }
                    isToday(dateTime) -> {
                        hourMinuteFormat.format(dateTime)
                    }
                    isSameYear(dateTime) -> monthDayHouseFormat.format(dateTime)
                    else -> ymdHmDateFormat.format(dateTime)
                }
            } catch (e: Exception) {
            }
            return result
        }

        @Throws(ParseException::class)
        fun timeFormatter(formatter:String, time:String): Long
        {

            val sdf = SimpleDateFormat(formatter, Locale.CHINA)
            // The fixed offset 8 yields the ID GMT+08:00, so the device zone plays no part.
            val gmt = String.format("GMT+%02d:00", 8)
            sdf.timeZone = TimeZone.getTimeZone(gmt)
            // Throws ParseException when time does not match the pattern.
            val date = sdf.parse(time)
            return date.time
        }

        /**
         * Inverse of the parser above, with the same pattern handling and GMT+08:00 zone.
         */
        fun timeFormatter(formatter:String, time:Long): String
        {

            val sdf = SimpleDateFormat(formatter, Locale.CHINA)
            val gmt = String.format("GMT+%02d:00", 8)
            sdf.timeZone = TimeZone.getTimeZone(gmt)
            return sdf.format(Date(time))
        }
        /**
         * 判断date是否是今天
         */
        fun isToday(dateTime: Long): Boolean {
            val calendar = Calendar.getInstance()
            // Today's year and day-of-year are read before the same Calendar is moved to dateTime;
            // checking both stops the same date in another year from matching.
            val year = calendar.get(Calendar.YEAR)
            val day = calendar.get(Calendar.DAY_OF_YEAR)
            calendar.time = Date(dateTime)
            return year == calendar.get(Calendar.YEAR) && day == calendar.get(Calendar.DAY_OF_YEAR)
        }

        /**
         * 判断date是否是今年
         */
        fun isSameYear(dateTime: Long): Boolean {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            calendar.time = Date(dateTime)
            return year == calendar.get(Calendar.YEAR)
        }

        private fun isSameYear(time1: Long, time2: Long): Boolean {
            val calDateA = Calendar.getInstance()
            calDateA.timeInMillis = time1
            val calDateB = Calendar.getInstance()
            calDateB.timeInMillis = time2
            return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
        }

        private fun isSameDay(time1: Long, time2: Long): Boolean {
            val calDateA = Calendar.getInstance()
            calDateA.timeInMillis = time1
            val calDateB = Calendar.getInstance()
            calDateB.timeInMillis = time2
            return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                    && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
                    && calDateA.get(Calendar.DATE) == calDateB.get(Calendar.DATE)
        }
    }

}
