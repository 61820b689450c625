/*
 * ETFMaxUp has four public fields with no logic, and formatProfit is a double.
 */
package com.sina.ggt.httpprovider.data;

/**
 * ETF 领涨
 */
public class ETFMaxUp {
    public String name;
    public String symbol;
    public String market;
    public double formatProfit;
}
