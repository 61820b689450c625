package com.nortevio.quotation;

/**
 * Kinds of data the quotation server pushes: the dynamic quote (last price, volume, order book)
 * and the daily statistics (open, previous close and settlement, limits).
 */
public enum DataType {
    DYNA_DATA,
    STATISTIC
}
