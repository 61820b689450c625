/*
 * Name, code, market and exchange of one trending stock.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 热搜股票（字段名为服务端大写格式）
 */
public class SearchHotStock {
    public String Name;
    public String Symbol;
    public String Market;
    public String Exchange;
}
