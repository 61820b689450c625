/*
 * Returns, as a string, how many whole seconds have passed since an epoch-millisecond time.
 */
package com.soltetec.newstar.base.support.util

class TimeUtils {

    companion object TimeHelper {

        /**
         * 判断多少秒前
         */
        @JvmStatic
        fun getSecondsAgo(time: Long): String {
            // Integer division truncates, so 1999 ms gives "1", and a future time gives a negative
            // count.
            val second = (System.currentTimeMillis() - time) / 1000
            return second.toString()
        }

    }
}
