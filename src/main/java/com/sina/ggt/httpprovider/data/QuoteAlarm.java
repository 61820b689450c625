/*
 * One alert: the rule that fired, when it fired, for which instrument, and the affected stocks
 * with their price limits.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 盘中异动。AlarmTime 单位为秒，RuleId "1" 为涨跌停类异动
 */
public class QuoteAlarm {
    public String RuleId;
    public String RuleSubType;
    public long AlarmTime;
    public String InstrumentID;
    public String InstrumentName;
    public List<AlarmStock> Stocks;

    public static class AlarmStock {
        public String Name;
        public String Symbol;
        public double PriceLimit;
    }
}
