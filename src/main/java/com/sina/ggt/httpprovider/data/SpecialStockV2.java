/*
 * A card shows one pool by code and name, its labels, and a single recorded stock nested as
 * RecordStock with name, code and market.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 首页特色股票池卡片。recordChangeRatio 为入选后涨跌幅文本，recordTime 为入选时间（毫秒）
 */
public class SpecialStockV2 {
    public String code;
    public String stockPoolName;
    public List<String> labels;
    public String recordChangeRatio;
    public long recordTime;
    public RecordStock recordStock;

    public static class RecordStock {
        public String name;
        public String symbol;
        public String market;
    }
}
