package com.soltetec.newstar.module.quote.optional.listener;

import com.soltetec.newstar.module.quote.QuoteSortMode;

/**
 * Clicks on the sort headers of an optional-stock list; each passes the header's current mode.
 */
public interface OptionalTabClickListener {
    void onRaiseDownClick(QuoteSortMode quoteSortMode);

    void onPriceClick(QuoteSortMode quoteSortMode);
}
