/*
 * Same shape as the watched-stock report item, but its stocks use the nested ReportStock, which
 * holds name, market and symbol.
 */
package com.sina.ggt.httpprovider.data.quote;

import java.util.List;

/**
 * 个股研报
 */
public class ResearchReportListInfo {
    public String id;
    public String title;
    public String orgName;
    public long publishDate;
    public List<ReportStock> stocks;

    public static class ReportStock {
        public String name;
        public String market;
        public String symbol;
    }
}
