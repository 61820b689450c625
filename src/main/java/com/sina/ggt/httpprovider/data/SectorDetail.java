/*
 * Describes a sector with its identity, texts, change figures and two lists of member stocks, plus
 * findAllTags, which merges the tags of elementStocks only.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 板块详情
 */
public class SectorDetail {
    public String name;
    public String code;
    public String market;
    public String introduction;
    public String description;
    public double up_down;
    public float rise;
    public float fall;
    public float flat;
    public List<SectorStock> elementStocks;
    public List<SectorStock> industryStocks;

    /**
     * 成分股的全部标签，去重并保持出现顺序
     */
    public String[] findAllTags() {
        // A LinkedHashSet drops repeats but keeps first-seen order: tag lists [a, b] then [b, c]
        // give [a, b, c].
        java.util.LinkedHashSet<String> tags = new java.util.LinkedHashSet<>();
        // A null list, null stock or null tag list is skipped, so the result is an empty array,
        // not null.
        if (elementStocks != null) {
            for (SectorStock stock : elementStocks) {
                if (stock != null && stock.tags != null) {
                    tags.addAll(stock.tags);
                }
            }
        }
        return tags.toArray(new String[0]);
    }

    public static class SectorStock {
        public String name;
        public String symbol;
        public String market;
        public String exchange;
        public List<String> tags;
    }
}
