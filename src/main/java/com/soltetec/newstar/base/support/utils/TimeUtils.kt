/*
 * Delegates past-time formatting to DateFormatter.formatPastTime, passing the time value through
 * unchanged.
 */
package com.soltetec.newstar.base.support.utils

import com.soltetec.newstar.base.support.util.DateFormatter

object TimeUtils {

    /**
     * 发布时间：刚刚、几分钟前、几小时前，超过一天显示日期
     */
    @JvmStatic
    fun formatShowTime(time: Long): String = DateFormatter.formatPastTime(time)
}
