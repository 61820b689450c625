package com.nortevio.support.core.utils;

public final class DecimalUtils {
    private DecimalUtils() {
    }

    /**
     * The value with exactly the given number of decimals, rounded half up: format(1.005, 2) is
     * "1.01".
     */
    public static String format(double value, int digits) {
        return NumberFormats.format(value, digits);
    }

    public static String format(float value, int digits) {
        return NumberFormats.format(Double.parseDouble(Float.toString(value)), digits);
    }
}
