package com.sina.ggt.httpprovider.data.optional.optionalNews;

/**
 * 请求自选资讯时附带的股票
 */
public class OptionalNewsStockBean {
    public String market;
    public String symbol;
}
