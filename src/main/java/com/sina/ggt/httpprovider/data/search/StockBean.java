/*
 * A stock hit that can be converted into the shared Stock type.
 */
package com.sina.ggt.httpprovider.data.search;

import com.lorneza.data.Stock;

/**
 * 搜索结果中的股票
 */
public class StockBean {
    public String name;
    public String symbol;
    public String market;
    public String exchange;
    public String ei;

    /**
     * Builds a new Stock on each call and copies name, symbol, market, exchange and ei into it.
     * Reassigning a field on the result therefore leaves this bean unchanged.
     */
    public Stock toStock() {
        Stock stock = new Stock();
        stock.name = name;
        stock.symbol = symbol;
        stock.market = market;
        stock.exchange = exchange;
        stock.ei = ei;
        return stock;
    }
}
