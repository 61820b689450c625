/*
 * One news entry with three timestamps kept as separate longs, and an attribute holding its page
 * address and image.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 个股/港美股资讯
 */
public class StockNews {
    public String newsId;
    public String title;
    public String source;
    public long sortTimestamp;
    public long showTime;
    public long publishTime;
    public AttributeBean attribute;

    public static class AttributeBean {
        public String url;
        public String imageUrl;
    }
}
