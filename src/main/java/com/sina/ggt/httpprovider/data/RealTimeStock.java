package com.sina.ggt.httpprovider.data;

/**
 * 快讯关联股票，range 为涨跌幅文本（停牌时含“停牌”）
 */
public class RealTimeStock {
    public String name;
    public String market;
    public String code;
    public String range;
}
