/*
 * One pool stock; upDownVal is display text while upDownFloatVal holds the change as a float, and
 * getInTime exposes the entry time.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 特色股票池中的股票。inst 为代码，inTime 为入选时间（毫秒），price 与 upDownVal 为展示文本
 */
public class SpecialStock {
    public String market;
    public String exchange;
    public String inst;
    public String name;
    public String price;
    public String upDownVal;
    public float upDownFloatVal;
    public long inTime;

    public long getInTime() {
        return inTime;
    }
}
