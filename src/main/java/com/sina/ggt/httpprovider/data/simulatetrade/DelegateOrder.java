/*
 * One order. Every numeric field is boxed, so any of them is null when the reply omits it and must
 * be checked before unboxing.
 */
package com.sina.ggt.httpprovider.data.simulatetrade;

/**
 * 模拟交易委托单。tradeWay 0 为买、1 为卖；createTime 为毫秒时间戳
 */
public class DelegateOrder {
    public String id;
    public String stockCode;
    public String stockName;
    public String market;
    public Integer tradeWay;
    public Long planTradeNum;
    public Double planTradePrice;
    public Long createTime;
    public Double dealPrice;
    public Long dealNum;
    /**
     * 委托状态的文字，如“已成交”“已撤单”
     */
    public String tradeStateText;
}
