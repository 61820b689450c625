/*
 * One flash item: its id, title, body and creation time as a long.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 实时快讯
 */
public class RealTimeNews {
    public String newsId;
    public String title;
    public String content;
    public long createTime;
}
