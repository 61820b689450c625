package com.nortevio.ngt.quotation.utils;

/**
 * Small quote calculations shared by the list adapters.
 */
public final class QuotationUtils {

    private QuotationUtils() {
    }

    /**
     * Percent change of price against the previous close with a sign, e.g. "+1.23%", or "--"
     * when there is no previous close.
     */
    public static String getUpDropPercent(float price, float preClose, int digits) {
        return QuotationFormatter.formatPercent(price, preClose, digits);
    }

    /**
     * A plain number with the given digits, rounded half up when round is set.
     */
    public static String formatNum(double value, boolean round, int digits) {
        return QuotationFormatter.format(value, round, digits);
    }
}
