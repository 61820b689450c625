package com.futures.Contract.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Contract helpers.
 */
public class ContractUtils {

    private ContractUtils() {
    }

    /**
     * Markets the app can trade in: the Shanghai Gold Exchange.
     */
    public static boolean isSupportedMarket(String marketId) {
        return "SSGE".equalsIgnoreCase(marketId);
    }

    /**
     * The price with the contract's digits, rounded half up; "--" for no price.
     */
    public static String formatPrice(double price, int digits) {
        if (price == 0 || Double.isNaN(price) || Double.isInfinite(price)) {
            return "--";
        }
        return new BigDecimal(Double.toString(price)).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
    }
}
