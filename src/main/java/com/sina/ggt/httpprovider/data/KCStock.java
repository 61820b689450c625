/*
 * KCStock holds name, code, market and exchange strings with lastPrice and todayIncrease doubles.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 科创板股票
 */
public class KCStock {
    public String name;
    public String code;
    public String market;
    public String exchange;
    public double lastPrice;
    public double todayIncrease;
}
