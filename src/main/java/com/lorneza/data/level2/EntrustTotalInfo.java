/*
 * Holds aggregate buy and sell volumes and average prices at one time, with a getter and setter
 * pair for each field. Any getter may return null, so callers must check before unboxing.
 */
package com.lorneza.data.level2;

/**
 * 委托总量统计。All fields are boxed and start null.
 */
public class EntrustTotalInfo {
    private Long time;
    private Long tradingDay;
    /**
     * 委买、委卖总量
     */
    private Long buyTotalVol;
    private Long sellTotalVol;
    /**
     * 委买、委卖均价（放大 1000 倍）
     */
    private Long buyAvgPrice;
    /**
     * Uses the same scale as buyAvgPrice: divide by 1000 to get the price, so 12345 gives 12.345.
     */
    private Long sellAvgPrice;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(Long tradingDay) {
        this.tradingDay = tradingDay;
    }

    public Long getBuyTotalVol() {
        return buyTotalVol;
    }

    public void setBuyTotalVol(Long buyTotalVol) {
        this.buyTotalVol = buyTotalVol;
    }

    public Long getSellTotalVol() {
        return sellTotalVol;
    }

    public void setSellTotalVol(Long sellTotalVol) {
        this.sellTotalVol = sellTotalVol;
    }

    public Long getBuyAvgPrice() {
        return buyAvgPrice;
    }

    public void setBuyAvgPrice(Long buyAvgPrice) {
        this.buyAvgPrice = buyAvgPrice;
    }

    public Long getSellAvgPrice() {
        return sellAvgPrice;
    }

    public void setSellAvgPrice(Long sellAvgPrice) {
        this.sellAvgPrice = sellAvgPrice;
    }
}
