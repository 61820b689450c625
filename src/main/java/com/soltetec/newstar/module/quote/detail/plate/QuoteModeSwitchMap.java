package com.soltetec.newstar.module.quote.detail.plate;

import com.soltetec.newstar.module.quote.QuoteSortMode;

import kotlin.Metadata;

@Metadata
public final class QuoteModeSwitchMap {
    /**
     * Maps each QuoteSortMode ordinal to a switch case number starting at 1. Modes not listed keep
     * 0 and match no case.
     */
    public static final int[] $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortMode = new int[QuoteSortMode.values().length];

    static {
        $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortMode[QuoteSortMode.HighDown.ordinal()] = 1;
        $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortMode[QuoteSortMode.DownHigh.ordinal()] = 2;
        $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortMode[QuoteSortMode.Normal.ordinal()] = 3;
    }
}
