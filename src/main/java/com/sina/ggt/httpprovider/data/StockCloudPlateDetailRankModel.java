/*
 * One stock in a sector ranking: its identity plus the rate as a double.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 股票云图板块内个股排行
 */
public class StockCloudPlateDetailRankModel {
    public String name;
    public String symbol;
    public String market;
    public double rate;
}
