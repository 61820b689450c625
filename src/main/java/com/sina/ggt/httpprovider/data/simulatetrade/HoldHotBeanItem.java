/*
 * Four strings per holding. HoldHotBean parcels exactly these four, in this order.
 */
package com.sina.ggt.httpprovider.data.simulatetrade;

/**
 * 热门持仓股票
 */
public class HoldHotBeanItem {
    public String stockName;
    public String stockCode;
    public String market;
    public String holdNumText;
}
