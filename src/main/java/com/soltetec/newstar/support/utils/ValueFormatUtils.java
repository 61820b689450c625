/*
 * Turns empty strings and zero ints into the display placeholder "--" and passes other values
 * through as text.
 */
package com.soltetec.newstar.support.utils;

import android.text.TextUtils;

public class ValueFormatUtils {
    public static synchronized String orDashes(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    public static String formatInt(int value) {
        return formatIntOrDash(value);
    }

    /**
     * A genuine 0 also prints as "--".
     */
    public static String formatIntOrDash(int value) {
        return value == 0 ? "--" : String.valueOf(value);
    }
}
