/*
 * GMHotStock holds name and exchange strings with price, diff, profit and formatProfit doubles.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 港美股热门股票
 */
public class GMHotStock {
    public String name;
    public String exchange;
    public double price;
    public double diff;
    public double profit;
    public double formatProfit;
}
