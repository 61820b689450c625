/*
 * One year of forecasts: eps, pe and net profit, all kept as strings.
 */
package com.sina.ggt.httpprovider.data.quote;

/**
 * 个股盈利预测
 */
public class ReportProfitInfo {
    public String year;
    public String eps;
    public String pe;
    public String netProfit;
}
