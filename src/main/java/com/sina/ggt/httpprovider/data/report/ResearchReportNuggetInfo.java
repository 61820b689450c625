/*
 * One report nugget linked by reportId. Apart from the long publishDate, every number here is a
 * string, so callers parse before comparing.
 */
package com.sina.ggt.httpprovider.data.report;

/**
 * 研报掘金条目。ratingId 为评级代码（"1" 卖出 ……），score、tarPrice、straddle 为数字字符串
 */
public class ResearchReportNuggetInfo {
    public String id;
    public String reportId;
    public String title;
    public String orgName;
    public String content;
    public String ratingId;
    public String score;
    public String tarPrice;
    public String straddle;
    public long publishDate;
}
