/*
 * Three strings naming a stock: market, symbol and name.
 */
package com.sina.ggt.httpprovider.data.optional.optionalNews;

/**
 * 请求自选资讯时附带的股票；研报结果中的股票另带 name
 */
public class OptionalNewsStockBean {
    public String market;
    public String symbol;
    public String name;
}
