/*
 * One news or notice item for a Hong Kong or US stock. It has the same news and event string
 * fields as the watched-stock item, but ctime is a long. Getters exist for the six string fields
 * only; ctime is read directly.
 */
package com.sina.ggt.httpprovider.data.quote;

/**
 * 港美股个股资讯或公告
 */
public class HkUsQuoteNews {
    public String news_id;
    public String eventId;
    public String eventName;
    public String eventDate;
    public String url;
    public String title;
    public long ctime;

    public String getNews_id() {
        return news_id;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
