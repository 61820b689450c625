/*
 * One closed trade: contract, direction, close time, number as a string, open and close prices,
 * profit, and the profit rate as text.
 */
package com.sina.ggt.httpprovider.data.simulateStock;

/**
 * 模拟炒金历史成交。tradeWay 0 为多、1 为空；closeTime 为毫秒时间戳
 */
public class TDHistory {
    public String contractName;
    public int tradeWay;
    public long closeTime;
    public String number;
    public double openPrice;
    public double closePrice;
    public double profit;
    public String profitRate;
}
