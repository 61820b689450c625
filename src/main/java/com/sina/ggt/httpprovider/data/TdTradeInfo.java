/*
 * dayRank is a boxed Long, so it can stay null when absent.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 黄金 T+D 账户信息
 */
public class TdTradeInfo {
    public double totalAsset;
    public double marketProfit;
    public Long dayRank;
    public double holdRatio;
}
