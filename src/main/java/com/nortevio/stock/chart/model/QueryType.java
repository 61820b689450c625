package com.nortevio.stock.chart.model;

/**
 * What a chart query asks for: the latest page, older data before it, or newer data after it.
 */
public enum QueryType {
    NORMAL,
    HISTORY,
    FUTURE
}
