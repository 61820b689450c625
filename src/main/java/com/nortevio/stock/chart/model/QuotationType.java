package com.nortevio.stock.chart.model;

/**
 * Kind of the charted security.
 */
public enum QuotationType {
    INDIVIDUAL,
    INDEX,
    PLATE
}
