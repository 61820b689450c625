/*
 * GZStock has six public fields, with names and codes as strings and prices as doubles, and no
 * logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 港美股关联股票（ETF 等）
 */
public class GZStock {
    public String name;
    public String code;
    public String market;
    public String exchange;
    public double lastPrice;
    public double formatProfit;
}
