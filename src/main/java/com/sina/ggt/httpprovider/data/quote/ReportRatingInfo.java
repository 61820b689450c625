/*
 * One rating by an organisation. Name, id and target price are strings, and publishDate is a long.
 */
package com.sina.ggt.httpprovider.data.quote;

/**
 * 个股研报评级统计
 */
public class ReportRatingInfo {
    public String orgName;
    public String ratingName;
    public String ratingId;
    public String tarPrice;
    public long publishDate;
}
