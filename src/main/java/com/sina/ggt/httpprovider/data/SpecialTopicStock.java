/*
 * Code, market, name and exchange of one stock, with no logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 专题关联股票
 */
public class SpecialTopicStock {
    public String stockCode;
    public String stockMarket;
    public String stockName;
    public String stockExchange;
}
