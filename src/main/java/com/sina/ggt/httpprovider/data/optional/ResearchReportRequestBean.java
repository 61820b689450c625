/*
 * Paging request in which pageNo and pageSize pick the page and stocks is an array of
 * OptionalNewsStockBean.
 */
package com.sina.ggt.httpprovider.data.optional;

import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsStockBean;

/**
 * 自选股研报列表请求
 */
public class ResearchReportRequestBean {
    public int pageNo;
    public int pageSize;
    public OptionalNewsStockBean[] stocks;
}
