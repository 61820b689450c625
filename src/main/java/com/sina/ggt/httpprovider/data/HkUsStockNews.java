/*
 * HkUsStockNews holds four strings plus order, a long, with no logic or getters.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 港美股资讯（服务端原始格式），order 为发布时间戳
 */
public class HkUsStockNews {
    public String title;
    public String url;
    public String p_url;
    public String source;
    public long order;
}
