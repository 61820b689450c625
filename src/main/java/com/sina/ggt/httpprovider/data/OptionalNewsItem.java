/*
 * One news entry: its id, title and display time as a long.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 自选股资讯
 */
public class OptionalNewsItem {
    public String newsId;
    public String title;
    public long showTime;
}
