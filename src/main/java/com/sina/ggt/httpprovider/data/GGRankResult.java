/*
 * GGRankResult holds six ranking groups, rise, fall and volume for each board. It regroups them
 * per board so that callers always get three plain lists.
 */
package com.sina.ggt.httpprovider.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股主板/创业板排行
 */
public class GGRankResult {
    public GGRankStockList mainRise;
    public GGRankStockList mainFall;
    public GGRankStockList mainVolume;
    public GGRankStockList gemRise;
    public GGRankStockList gemFall;
    public GGRankStockList gemVolume;

    /**
     * 0 为主板，其他为创业板；顺序为涨幅、跌幅、成交额
     */
    public List<List<GGRankStock>> getStockList(int type) {
        // Three lists always come back in rise, fall, volume order, so callers can index 0 to 2.
        // For example, type 0 gives mainRise, mainFall and mainVolume.
        List<List<GGRankStock>> lists = new java.util.ArrayList<>();
        // Only 0 selects the main lists, and any other value, including a negative one, selects
        // the gem lists.
        if (type == 0) {
            lists.add(dataOf(mainRise));
            lists.add(dataOf(mainFall));
            lists.add(dataOf(mainVolume));
        } else {
            lists.add(dataOf(gemRise));
            lists.add(dataOf(gemFall));
            lists.add(dataOf(gemVolume));
        }
        return lists;
    }
    
    /**
     * A missing group, or a group whose data is null, becomes a new empty list, so getStockList
     * never adds null. A present list is returned as the same instance.
     */
    private static List<GGRankStock> dataOf(GGRankStockList list) {
        return list == null || list.data == null ? new java.util.ArrayList<GGRankStock>() : list.data;
    }

    public static class GGRankStockList {
        public List<GGRankStock> data;
    }

    public static class GGRankStock {
        public String name;
        public String symbol;
        public String market;
        public String exchange;
        public String price;
        public double formatChange;
    }
}
