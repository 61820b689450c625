/*
 * Holding summary with the money values as floats. rank is boxed and stays null when it is absent.
 */
package com.sina.ggt.httpprovider.data.simulateStock;

/**
 * 模拟炒金用户持仓汇总，holdRatio 为仓位比例（小数）
 */
public class TDUserHold {
    public float totalAmount;
    public float holdProfit;
    public float availableFund;
    public float holdRatio;
    public Integer rank;
}
