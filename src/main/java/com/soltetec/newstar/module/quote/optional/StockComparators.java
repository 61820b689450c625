package com.soltetec.newstar.module.quote.optional;

import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.QuoteSortMode;
import com.soltetec.newstar.support.utils.QuoteUtils;

import java.util.Comparator;

/**
 * Orders for the optional-stock lists. Normal keeps the list order (every pair compares equal),
 * so a stable sort leaves the stored order in place.
 */
public final class StockComparators {

    private StockComparators() {
    }

    private static int byMode(QuoteSortMode mode, double first, double second) {
        if (mode == QuoteSortMode.HighDown) {
            return Double.compare(second, first);
        } else if (mode == QuoteSortMode.DownHigh) {
            return Double.compare(first, second);
        }
        return 0;
    }

    /** By last price. */
    public static class PriceComparator implements Comparator<Stock> {
        private final QuoteSortMode mode;

        public PriceComparator(QuoteSortMode mode) {
            this.mode = mode;
        }

        @Override
        public int compare(Stock first, Stock second) {
            return byMode(mode, first.getLastPrice(), second.getLastPrice());
        }
    }

    /** By change percent against the previous close. */
    public static class RaiseDownComparator implements Comparator<Stock> {
        private final QuoteSortMode mode;

        public RaiseDownComparator(QuoteSortMode mode) {
            this.mode = mode;
        }

        @Override
        public int compare(Stock first, Stock second) {
            return byMode(mode, QuoteUtils.getUpDownPercent(first), QuoteUtils.getUpDownPercent(second));
        }
    }

    /** Stocks stuck to the top come first; all others compare equal. */
    public static class DefaultComparator implements Comparator<Stock> {
        @Override
        public int compare(Stock first, Stock second) {
            return Boolean.compare(second.isTop, first.isTop);
        }
    }
}
