/*
 * Holds one record of short, mid and long line values for a symbol, market and period, plus a
 * trading day and upper and lower area numbers, with a getter and setter per field.
 */
package com.lorneza.data.index.chushi;

public class CSDDBean {
    private String symbol;//	代码
    private String period;//	时间周期
    private Long feedTimestamp;//	时间戳
    private String market;
    /**
     * Every field is a boxed type, so each starts as null. Unboxing an unset result, as in long d
     * = getTradingDay(), throws NullPointerException.
     */
    private Double shortTimeLine;//短线
    private Double midTimeLine;//	中线
    private Double longTimeLine;//	长线
    private Long tradingDay;//	交易日
    /**
     * topArea and floorArea are stored as given, and nothing here checks that topArea is at least
     * floorArea.
     */
    private Integer topArea;//	上区间
    private Integer floorArea;//	下区间

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Long getFeedTimestamp() {
        return feedTimestamp;
    }

    public void setFeedTimestamp(Long feedTimestamp) {
        this.feedTimestamp = feedTimestamp;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public Double getShortTimeLine() {
        return shortTimeLine;
    }

    public void setShortTimeLine(Double shortTimeLine) {
        this.shortTimeLine = shortTimeLine;
    }

    public Double getMidTimeLine() {
        return midTimeLine;
    }

    public void setMidTimeLine(Double midTimeLine) {
        this.midTimeLine = midTimeLine;
    }

    public Double getLongTimeLine() {
        return longTimeLine;
    }

    public void setLongTimeLine(Double longTimeLine) {
        this.longTimeLine = longTimeLine;
    }

    public Long getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(Long tradingDay) {
        this.tradingDay = tradingDay;
    }

    public Integer getTopArea() {
        return topArea;
    }

    public void setTopArea(Integer topArea) {
        this.topArea = topArea;
    }

    public Integer getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(Integer floorArea) {
        this.floorArea = floorArea;
    }
}
