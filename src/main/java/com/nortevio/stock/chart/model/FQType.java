package com.nortevio.stock.chart.model;

/**
 * Price adjustment for dividends and splits: forward adjusted, backward adjusted or none.
 */
public enum FQType {
    QFQ("qfq"),
    HFQ("hfq"),
    BFQ("bfq");

    public final String value;

    FQType(String value) {
        this.value = value;
    }
}
