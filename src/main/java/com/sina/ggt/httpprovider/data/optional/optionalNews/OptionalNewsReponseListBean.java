/*
 * One news or notice item for a watched stock. It carries both news fields and event fields, plus
 * the NewsStock it belongs to. Getters cover only the id, the three event fields, url and title;
 * type, media, ctime_str, pdf_link and stock are read as public fields. type and ctime_str stay
 * strings, so callers must parse them.
 */
package com.sina.ggt.httpprovider.data.optional.optionalNews;

/**
 * 自选股的一条资讯或公告。type 为资讯类型代码（字符串形式的数字）
 */
public class OptionalNewsReponseListBean {
    public String news_id;
    public String eventId;
    public String eventName;
    public String eventDate;
    public String url;
    public String title;
    public String type;
    public String media;
    public String ctime_str;
    public String pdf_link;
    public NewsStock stock;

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

    /**
     * 资讯所属的股票，priceLimit 为涨跌幅（百分数文本）
     */
    public static class NewsStock {
        public String market;
        public String symbol;
        public String name;
        public String priceLimit;
    }
}
