package com.soltetec.newstar.module.quote.optional;

import com.soltetec.newstar.module.quote.QuoteSortMode;

/**
 * Helpers for the optional-stock lists.
 */
public final class OptionalStockUtils {

    /** Status the quote service gives a stock that is no longer listed. */
    private static final int STATUS_DELISTED = 6;

    private OptionalStockUtils() {
    }

    public static boolean isListed(int status) {
        return status != STATUS_DELISTED;
    }

    public static class PriceComparator extends StockComparators.PriceComparator {
        public PriceComparator(QuoteSortMode mode) {
            super(mode);
        }
    }

    public static class RaiseDownComparator extends StockComparators.RaiseDownComparator {
        public RaiseDownComparator(QuoteSortMode mode) {
            super(mode);
        }
    }
}
