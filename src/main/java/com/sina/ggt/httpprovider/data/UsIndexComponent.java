/*
 * One component stock's identity, with its last price and profit as doubles, and no logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 美股指数成分股
 */
public class UsIndexComponent {
    public String name;
    public String symbol;
    public String market;
    public String exchange;
    public double lastPrice;
    public double formatProfit;
}
