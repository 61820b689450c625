package com.nortevio.quotation;

/**
 * Daily statistics of one instrument as pushed by the quotation server.
 */
public class StatisticsData implements QuoteStatistics {
    private String market;
    private String instrument;
    private long tradingDay;
    private double open;
    private double preClose;
    private double preSettlement;
    private double limitUp;
    private double limitDown;

    public StatisticsData() {
    }

    public StatisticsData(String market, String instrument) {
        this.market = market;
        this.instrument = instrument;
    }

    @Override
    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    @Override
    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public long getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(long tradingDay) {
        this.tradingDay = tradingDay;
    }

    @Override
    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    @Override
    public double getPreClose() {
        return preClose;
    }

    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    @Override
    public double getPreSettlement() {
        return preSettlement;
    }

    public void setPreSettlement(double preSettlement) {
        this.preSettlement = preSettlement;
    }

    @Override
    public double getLimitUp() {
        return limitUp;
    }

    public void setLimitUp(double limitUp) {
        this.limitUp = limitUp;
    }

    @Override
    public double getLimitDown() {
        return limitDown;
    }

    public void setLimitDown(double limitDown) {
        this.limitDown = limitDown;
    }
}
