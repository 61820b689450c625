package com.lorneza;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number checks and plain decimal texts for quote values.
 */
public class QuoteUtils {

    private QuoteUtils() {
    }

    public static boolean isNaN(double value) {
        return Double.isNaN(value);
    }

    public static boolean isInfinite(double value) {
        return Double.isInfinite(value);
    }

    /**
     * The value rounded half up to the given digits, without grouping, e.g. 1.2345 with 3 gives
     * "1.235".
     */
    public static String formatDecimalString(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        return new BigDecimal(Double.toString(value)).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
    }
}
