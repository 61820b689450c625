/*
 * Paging request with pageNo, pageSize, the int type codes and the stocks to query.
 */
package com.sina.ggt.httpprovider.data.optional.optionalNews;

/**
 * 自选股资讯/公告请求，types 为资讯类型
 */
public class OptionalNewsRequestBean {
    public int pageNo;
    public int pageSize;
    public int[] types;
    public OptionalNewsStockBean[] stocks;
}
