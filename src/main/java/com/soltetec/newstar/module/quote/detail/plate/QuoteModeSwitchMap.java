/*
 * Maps each QuoteSortMode to a switch case number by its ordinal: HighDown is 1, DownHigh is 2 and
 * Normal is 3, while any other mode stays at the array default of 0.
 */
package com.soltetec.newstar.module.quote.detail.plate;

import com.soltetec.newstar.module.quote.QuoteSortMode;

import kotlin.Metadata;

@Metadata
public final class QuoteModeSwitchMap {
    public static final int[] CASE_BY_SORT_MODE = new int[QuoteSortMode.values().length];

    static {
        CASE_BY_SORT_MODE[QuoteSortMode.HighDown.ordinal()] = 1;
        CASE_BY_SORT_MODE[QuoteSortMode.DownHigh.ordinal()] = 2;
        CASE_BY_SORT_MODE[QuoteSortMode.Normal.ordinal()] = 3;
    }
}
