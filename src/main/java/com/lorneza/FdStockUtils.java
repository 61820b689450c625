/*
 * Gives the HK/HS pankou screens one set of static quote-text helpers. Most of them forward to
 * PriceFormatter, and formatPercent goes to QuotationFormatter, so both classes share the same
 * digits, "--" placeholders and colour rules. Only the two 52-week getters have logic of their
 * own, reading the stock's statistics directly. Several methods here reach the same PriceFormatter
 * call and return the same text.
 */
package com.lorneza;

import android.content.Context;

import com.lorneza.data.Stock;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;

/**
 * Quote field texts for the HK/HS pankou pages. Shares the formatting rules of PriceFormatter;
 * the colour getters return colour resource ids.
 */
public class FdStockUtils {

    private FdStockUtils() {
    }

    public static String formatNum(double value, boolean round, int digits) {
        return PriceFormatter.formatNum(value, round, digits);
    }

    public static String formatPercent(double percent, boolean round, int digits, boolean showPlus) {
        return QuotationFormatter.formatPercent(percent, round, digits, showPlus);
    }

    /**
     * Percent change from preClose to price with the caller's digits, unlike
     * formatUpDropPercent(Stock), which uses PriceFormatter's fixed two digits.
     */
    public static String getUpDropPercent(float price, float preClose, int digits) {
        return PriceFormatter.formatUpDownPercent(price, preClose, digits);
    }

    /**
     * Formats the dynamic last price, or "--" when it is missing or not positive.
     */
    public static String formatCurrentPrice(Stock stock) {
        return PriceFormatter.formatLastPrice(stock);
    }

    /**
     * PriceFormatter.formatClosePrice also reads the dynamic last price, so this gives the same
     * text as formatCurrentPrice.
     */
    public static String formatClosePrice(Stock stock) {
        return PriceFormatter.formatClosePrice(stock);
    }

    public static String formatPreClose(Stock stock) {
        return PriceFormatter.formatPreClose(stock);
    }

    public static String formatOpenPrice(Stock stock) {
        return PriceFormatter.formatOpenPrice(stock);
    }

    public static String formatHightest(Stock stock) {
        return PriceFormatter.formatHightest(stock);
    }

    public static String formatLowest(Stock stock) {
        return PriceFormatter.formatLowest(stock);
    }

    public static String format52Hightest(Stock stock) {
        // A null stock, missing statistics or a price of zero or below all give
        // PriceFormatter.EMPTY. Otherwise the price is rounded to the stock's digits, for example
        // 3 places for an HK stock whose static data sets none.
        double price = stock != null && stock.statistics != null ? stock.statistics.highestPrice52Week : 0;
        return price > 0 ? PriceFormatter.formatPrice(price, true, PriceFormatter.getDigits(stock)) : PriceFormatter.EMPTY;
    }

    public static String format52Lowest(Stock stock) {
        double price = stock != null && stock.statistics != null ? stock.statistics.lowestPrice52Week : 0;
        return price > 0 ? PriceFormatter.formatPrice(price, true, PriceFormatter.getDigits(stock)) : PriceFormatter.EMPTY;
    }

    public static String formatChange(Stock stock) {
        return PriceFormatter.formatChange(stock);
    }

    public static String formatUpDrop(Stock stock) {
        return PriceFormatter.formatUpDrop(stock);
    }

    public static String formatChangePercent(Stock stock) {
        return PriceFormatter.formatChangePercent(stock);
    }

    public static String formatUpDropPercent(Stock stock) {
        return PriceFormatter.formatUpDropPercent(stock);
    }

    public static String formatAmplitude(Stock stock) {
        return PriceFormatter.formatAmplitude(stock);
    }

    public static String formatAmount(Stock stock) {
        return PriceFormatter.formatAmount(stock);
    }

    /**
     * HS stocks are shown in lots of 100 with 手, and others in single shares with 股.
     */
    public static String formatVolumn(Stock stock) {
        return PriceFormatter.formatVolume(stock);
    }

    public static String formatTurnoverRate(Stock stock) {
        return PriceFormatter.formatTurnoverRate(stock);
    }

    public static String formatSyttm(Stock stock) {
        return PriceFormatter.formatSyttm(stock);
    }

    /**
     * Gives the same output as formatSyttm.
     */
    public static String formatPeRatio(Stock stock) {
        return PriceFormatter.formatSyttm(stock);
    }

    public static String formatTotalMarketPrice(Stock stock) {
        return PriceFormatter.formatTotalMarketPrice(stock);
    }

    /**
     * Looks only at the sign of change and returns a colour resource id.
     */
    public static int getChangeColorRes(Context context, float change) {
        return PriceFormatter.getChangeColor(context, change);
    }

    /**
     * Compares the last price with the previous close; a missing price or close gives the flat
     * colour.
     */
    public static int getChangeColor(Context context, Stock stock) {
        return PriceFormatter.getPriceColor(context, stock);
    }
}
