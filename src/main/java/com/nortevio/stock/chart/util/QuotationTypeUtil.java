package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.QuotationType;

import java.util.Locale;

/**
 * Tells indices from individual stocks by market code.
 */
public final class QuotationTypeUtil {

    private QuotationTypeUtil() {
    }

    /**
     * INDEX for the Shanghai (sh000xxx) and Shenzhen (sz399xxx) indices and the HK and US index
     * codes, INDIVIDUAL otherwise.
     */
    public static QuotationType getType(String marketCode) {
        if (marketCode == null) {
            return QuotationType.INDIVIDUAL;
        }
        String code = marketCode.toLowerCase(Locale.ROOT);
        if (code.startsWith("sh000") || code.startsWith("sz399")
                || code.startsWith("hkindex") || code.startsWith("usindex")
                || code.equals("hkhsi") || code.equals("hkhscei") || code.equals("hkhscci")
                || code.equals("usdji") || code.equals("usixic") || code.equals("usinx")) {
            return QuotationType.INDEX;
        }
        return QuotationType.INDIVIDUAL;
    }
}
