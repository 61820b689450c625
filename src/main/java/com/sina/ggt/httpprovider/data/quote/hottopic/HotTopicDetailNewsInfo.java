/*
 * One related news item with id, title and publishing site, plus a long publish time.
 */
package com.sina.ggt.httpprovider.data.quote.hottopic;

/**
 * 热点主题相关资讯，publishTime 为毫秒时间戳
 */
public class HotTopicDetailNewsInfo {
    public String newsId;
    public String newsTitle;
    public String newsPulishSite;
    public long publishTime;
}
