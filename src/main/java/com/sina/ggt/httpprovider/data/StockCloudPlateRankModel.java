/*
 * One sector's name, platEi and rate, with no logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 股票云图板块排行
 */
public class StockCloudPlateRankModel {
    public String platName;
    public int platEi;
    public double rate;
}
