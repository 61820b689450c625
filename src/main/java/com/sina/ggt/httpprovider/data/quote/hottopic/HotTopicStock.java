package com.sina.ggt.httpprovider.data.quote.hottopic;

/**
 * 热点主题关联股票，relDesc 为关联原因
 */
public class HotTopicStock {
    public String name;
    public String symbol;
    public String market;
    public String exchange;
    public String relDesc;
}
