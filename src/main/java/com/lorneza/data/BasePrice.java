/*
 * Plain data holder for one symbol's base price on a trading day.
 */
package com.lorneza.data;

/**
 * 基准价
 */
public class BasePrice {
    public String symbol;
    public String market;
    public long tradingDay;
    public double price;
}
