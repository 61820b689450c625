package com.nortevio.stock.chart.util;

/**
 * Number texts of the chart: fixed decimals, and large numbers with 万 or 亿.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    public static String format(double value, int digits) {
        return DecimalFormatUtils.format(value, digits);
    }

    /**
     * With a unit once the value reaches ten thousand: 12345 gives "1.2万" at one digit. Below
     * that the value keeps the digits, or is shown whole when trimZero is set and it is whole.
     */
    public static String formatNumber(double value, int digits, boolean trimZero) {
        double abs = Math.abs(value);
        if (abs >= 1e8) {
            return DecimalFormatUtils.format(value / 1e8, digits) + "亿";
        } else if (abs >= 1e4) {
            return DecimalFormatUtils.format(value / 1e4, digits) + "万";
        }
        if (trimZero && value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return DecimalFormatUtils.format(value, digits);
    }
}
