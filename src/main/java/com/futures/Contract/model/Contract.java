/*
 * Holds a contract's ids, names and static data, with two getters that fall back to another value
 * when one is missing.
 */
package com.futures.Contract.model;

/**
 * 合约（如上海黄金交易所的 Au(T+D)）。The price digits come from the static data.
 */
public class Contract {
    private String instrumentID;
    private String instrumentName;
    private String marketId;
    private String desc;
    private StaticData staticData;

    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    /**
     * The name, or the description when there is none.
     */
    public String getInstrumentName() {
        // An empty name counts as missing too: a null or "" name gives desc, which may itself be
        // null.
        return instrumentName != null && !instrumentName.isEmpty() ? instrumentName : desc;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public StaticData getStaticData() {
        return staticData;
    }

    public void setStaticData(StaticData staticData) {
        this.staticData = staticData;
    }

    /**
     * Without static data the price digits default to 2, the same as the default of StaticData's
     * priceDecimalBitNum.
     */
    public int getDecimalDigits() {
        return staticData != null ? staticData.getPriceDecimalBitNum() : 2;
    }
}
