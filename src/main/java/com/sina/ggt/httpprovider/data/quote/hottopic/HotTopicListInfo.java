/*
 * One hot topic with id, name, an int score, a double updown, event text and its linked stocks.
 */
package com.sina.ggt.httpprovider.data.quote.hottopic;

import java.util.List;

/**
 * 热点主题。score 为热度，updown 为涨跌幅（百分数）
 */
public class HotTopicListInfo {
    public String id;
    public String name;
    public int score;
    public double updown;
    public String event;
    public List<HotTopicStock> stocks;
}
