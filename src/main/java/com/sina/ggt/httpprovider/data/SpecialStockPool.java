/*
 * A stock pool: its code, name, strategy text, rate string, labels and the stocks in it.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 特色股票池
 */
public class SpecialStockPool {
    public String code;
    public String stockPoolName;
    public String strategyDesc;
    public String rate;
    public List<String> labels;
    public List<SpecialStock> stocks;
}
