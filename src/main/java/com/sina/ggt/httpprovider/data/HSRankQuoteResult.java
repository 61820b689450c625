/*
 * HSRankQuoteResult holds the ranked quotes in a single list field named datas.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 沪深排行
 */
public class HSRankQuoteResult {
    public List<HSRankQuote> datas;
}
