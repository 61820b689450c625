package com.lorneza;

/**
 * Checks on pushed quote numbers.
 */
public class FdzqUtils {

    private FdzqUtils() {
    }

    /**
     * A value that was not pushed (0) or cannot be shown (NaN, infinite).
     */
    public static boolean isInvalid(double value) {
        return value == 0 || Double.isNaN(value) || Double.isInfinite(value);
    }
}
