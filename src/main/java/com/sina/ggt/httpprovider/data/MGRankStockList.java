/*
 * Wraps a ranking response where data holds one MGRankStock per listed stock, each carrying name,
 * code, market, exchange and its price figures as plain fields.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 美股中概/科技股排行榜
 */
public class MGRankStockList {
    public List<MGRankStock> data;

    public static class MGRankStock {
        public String name;
        public String symbol;
        public String market;
        public String exchange;
        public double lastPrice;
        public double formatProfit;
        public double formatVolume;
        public double formatTotalShare;
    }
}
