/*
 * One report item with title, org, a long publish time and the stocks it covers. The stocks reuse
 * OptionalNewsStockBean, the same class that requests send.
 */
package com.sina.ggt.httpprovider.data.optional;

import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsStockBean;
import java.util.List;

/**
 * 自选股研报，publishDate 为毫秒时间戳
 */
public class ResearchReportListResult {
    public String id;
    public String title;
    public String orgName;
    public long publishDate;
    public List<OptionalNewsStockBean> stocks;
}
