package com.nortevio.quotation;

import java.math.BigDecimal;
import java.math.RoundingMode;

import quote.DynaOuterClass;

/**
 * Price change of an instrument from the caches: the last price of its dynamic quote against its
 * previous settlement (the previous close where no settlement is known).
 */
public final class QuotationUtils {

    private QuotationUtils() {
    }

    /** The base price changes are measured against, or 0 while no statistics arrived. */
    public static double getBasePrice(String market, String instrument) {
        double preSettlement = StatisticsCache.getPreSettlementPrice(market, instrument);
        if (preSettlement > 0) {
            return preSettlement;
        }
        return StatisticsCache.getPreClosePrice(market, instrument);
    }

    /**
     * Last price minus base price, rounded to the given digits; 0 while either is missing.
     */
    public static double getPriceChange(String market, String instrument, int digits) {
        DynaOuterClass.Dyna dyna = DynaCache.getDyna(market, instrument);
        double base = getBasePrice(market, instrument);
        if (dyna == null || base == 0 || dyna.getLastPrice() == 0) {
            return 0;
        }
        return round(dyna.getLastPrice() - base, digits);
    }

    /**
     * The change in percent with two decimals and a sign, e.g. "+1.25%"; "--" while the last price
     * or base price is missing.
     */
    public static String getPriceChangePercent(String market, String instrument, int digits) {
        DynaOuterClass.Dyna dyna = DynaCache.getDyna(market, instrument);
        double base = getBasePrice(market, instrument);
        if (dyna == null || base == 0 || dyna.getLastPrice() == 0) {
            return "--";
        }
        double change = round(dyna.getLastPrice() - base, digits);
        double percent = change / base * 100;
        String text = new BigDecimal(Double.toString(percent)).setScale(2, RoundingMode.HALF_UP)
                .toPlainString() + "%";
        return percent > 0 ? "+" + text : text;
    }

    private static double round(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        return new BigDecimal(Double.toString(value)).setScale(Math.max(digits, 0), RoundingMode.HALF_UP)
                .doubleValue();
    }
}
