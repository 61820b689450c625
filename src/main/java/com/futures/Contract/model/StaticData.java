/*
 * Holds a contract's exchange id and name, its instrument id and the number of decimal places its
 * prices use.
 */
package com.futures.Contract.model;

/**
 * 合约静态数据：交易所与价格精度
 */
public class StaticData {
    private String exchangeID;
    private String exchangeName;
    private String instrumentID;
    /**
     * Starts at 2, so an instance whose digits are never set gives prices two decimals.
     */
    private int priceDecimalBitNum = 2;

    public String getExchangeID() {
        return exchangeID;
    }

    public void setExchangeID(String exchangeID) {
        this.exchangeID = exchangeID;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public int getPriceDecimalBitNum() {
        return priceDecimalBitNum;
    }

    public void setPriceDecimalBitNum(int priceDecimalBitNum) {
        this.priceDecimalBitNum = priceDecimalBitNum;
    }
}
