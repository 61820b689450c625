/*
 * A topic summary plus int counts of up, down, flat and stopped stocks, and a total.
 */
package com.sina.ggt.httpprovider.data.quote.hottopic;

/**
 * 热点主题成分股涨跌家数
 */
public class HotTopicUpDownInfo {
    public String name;
    public int score;
    public double updown;
    public String event;
    public int up;
    public int down;
    public int flat;
    public int stop;
    public int total;
}
