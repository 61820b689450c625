package com.nortevio.support.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Fixed-digit number text shared by the format helpers: half-up rounding, no grouping, "--" for
 * a value that is not a number.
 */
final class NumberFormats {
    private NumberFormats() {
    }

    static String format(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        return new BigDecimal(Double.toString(value)).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
    }
}
