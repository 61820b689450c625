package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuotationType;

/**
 * Facts about line types.
 */
public final class LineTypeUtils {

    private LineTypeUtils() {
    }

    /** The intraday lines (today and five days). */
    public static boolean isIntraday(LineType lineType) {
        return lineType == LineType.avg || lineType == LineType.avg5d;
    }

    /** The minute K lines, which are always drawn with unadjusted prices. */
    public static boolean isUnadjusted(LineType lineType) {
        return lineType == LineType.k1m || lineType == LineType.k5m || lineType == LineType.k15m
                || lineType == LineType.k30m || lineType == LineType.k60m;
    }

    /**
     * Whether the line of this security may use adjusted prices: day, week and month K lines of
     * individual stocks (indices have no dividends).
     */
    public static boolean supports(LineType lineType, String id) {
        if (lineType == null || isIntraday(lineType) || isUnadjusted(lineType)) {
            return false;
        }
        return QuotationTypeUtil.getType(id) == QuotationType.INDIVIDUAL;
    }
}
