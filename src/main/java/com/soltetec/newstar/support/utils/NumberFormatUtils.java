/*
 * Formats a time value with a pattern by passing both to DateFormatUtils.format, which takes them
 * in the opposite order.
 */
package com.soltetec.newstar.support.utils;

import com.soltetec.newstar.base.support.util.DateFormatUtils;

public class NumberFormatUtils {
    public static String formatNumber(String pattern, long time) {
        return DateFormatUtils.format(time, pattern);
    }
}
