/*
 * FutureIndexData holds name, symbol and exchange strings, with last and previous close prices as
 * doubles.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 期指行情
 */
public class FutureIndexData {
    public String name;
    public String symbol;
    public String exchange;
    public double lastPrice;
    public double preClosePrice;
}
