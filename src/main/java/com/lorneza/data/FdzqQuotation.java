package com.lorneza.data;

/**
 * One K line or minute line point.
 */
public class FdzqQuotation {
    /**
     * 时间，单位秒
     */
    public long time;
    public long tradingDay;
    public double open;
    public double high;
    public double low;
    public double close;
    public double avg;
    public long volume;
    public double amount;
    public double preClose;
}
