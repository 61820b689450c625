/*
 * Formats numbers with a fixed count of decimals through BigDecimal, rounding half up, and returns
 * "--" for NaN or infinite values.
 */
package com.nortevio.stock.chart.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Fixed decimals, rounded half up.
 */
public final class DecimalFormatUtils {

    private DecimalFormatUtils() {
    }

    public static String format(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        // Starting from Double.toString rounds the shown decimal text, so 2.675 at two digits
        // gives "2.68"; negative digits count as zero.
        return new BigDecimal(Double.toString(value)).setScale(Math.max(digits, 0), RoundingMode.HALF_UP)
                .toPlainString();
    }

    public static String format(float value, int digits) {
        return format(Double.parseDouble(Float.toString(value)), digits);
    }
}
