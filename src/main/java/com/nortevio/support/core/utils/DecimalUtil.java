package com.nortevio.support.core.utils;

public final class DecimalUtil {
    private DecimalUtil() {
    }

    /**
     * The value with exactly the given number of decimals, rounded half up.
     */
    public static String format(double value, int digits) {
        return NumberFormats.format(value, digits);
    }

    public static String format(float value, int digits) {
        return NumberFormats.format(Double.parseDouble(Float.toString(value)), digits);
    }

    /**
     * value / unit with the given number of decimals: format(25000, 10000, 2) is "2.50".
     */
    public static String format(double value, double unit, int digits) {
        return NumberFormats.format(value / unit, digits);
    }
}
