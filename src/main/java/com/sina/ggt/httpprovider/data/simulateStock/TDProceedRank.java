/*
 * One rank row. rank is boxed and may be null, while profit and profitRate are doubles.
 */
package com.sina.ggt.httpprovider.data.simulateStock;

/**
 * 收益排行
 */
public class TDProceedRank {
    public Integer rank;
    public String nickName;
    public String image;
    public double profit;
    public double profitRate;
}
