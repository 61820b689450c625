/*
 * Adds one string, relDesc, to the fields inherited from Stock.
 */
package com.sina.ggt.httpprovider.data.quote.hottopic;

import com.lorneza.data.Stock;

/**
 * 热点主题关联股票，relDesc 为关联原因
 */
public class HotTopicStock extends Stock {
    public String relDesc;
}
