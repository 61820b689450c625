/*
 * Five separate push switches, one int each, with no logic of their own.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 消息推送设置，1 为开启
 */
public class MessageSettingInfo {
    public int isNoon;
    public int isEvening;
    public int isWeekly;
    public int isFinancialReport;
    public int isStockChange;
}
