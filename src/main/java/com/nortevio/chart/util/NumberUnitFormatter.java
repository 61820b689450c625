package com.nortevio.chart.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Large numbers with a Chinese unit: 万 from ten thousand, 亿 from a hundred million.
 */
public final class NumberUnitFormatter {

    private NumberUnitFormatter() {
    }

    public static String formatVolume(long volume) {
        return format(volume, 2);
    }

    public static String formatAmount(double amount) {
        return format(amount, 2);
    }

    public static String format(double value, int digits) {
        double abs = Math.abs(value);
        if (abs >= 1e8) {
            return scale(value / 1e8, digits) + "亿";
        } else if (abs >= 1e4) {
            return scale(value / 1e4, digits) + "万";
        }
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return scale(value, digits);
    }

    private static String scale(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
