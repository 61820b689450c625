/*
 * The activity's start and end dates, kept as strings.
 */
package com.sina.ggt.httpprovider.data.simulateStock;

/**
 * 模拟炒金活动时间，日期为 yyyy-MM-dd
 */
public class TDActivityTime {
    public String beginDate;
    public String endDate;
}
