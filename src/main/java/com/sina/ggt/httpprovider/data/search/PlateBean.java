/*
 * A plate hit keyed by instrument id and name, with market and exchange.
 */
package com.sina.ggt.httpprovider.data.search;

/**
 * 搜索结果中的板块
 */
public class PlateBean {
    public String instrumentID;
    public String instrumentName;
    public String market;
    public String exchange;
}
