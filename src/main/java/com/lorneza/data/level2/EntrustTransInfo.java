/*
 * Captures one snapshot of the entrust queue on both sides: a time, a trading day, a flag, a list
 * of EntrustPriceLevel per side, and separate best buy and sell prices. It has the same fields as
 * EntrustTransInfoTop1 plus those two prices. The two classes share no supertype, so moving data
 * between them means copying each field.
 */
package com.lorneza.data.level2;

import java.util.List;

public class EntrustTransInfo {
    private Integer fullFlag;
    private Long time;
    private Long tradingDay;
    private List<EntrustPriceLevel> buyPriceLevels;
    private List<EntrustPriceLevel> sellPriceLevels;

    /**
     * Set independently of the level lists; nothing here derives it from, or checks it against,
     * the first buy or sell level.
     */
    private Long buyPriceOne;
    private Long sellPriceOne;

    public Long getBuyPriceOne() {
        return buyPriceOne;
    }

    public void setBuyPriceOne(Long buyPriceOne) {
        this.buyPriceOne = buyPriceOne;
    }

    public Long getSellPriceOne() {
        return sellPriceOne;
    }

    public void setSellPriceOne(Long sellPriceOne) {
        this.sellPriceOne = sellPriceOne;
    }

    public Integer getFullFlag() {
        return fullFlag;
    }

    public void setFullFlag(Integer fullFlag) {
        this.fullFlag = fullFlag;
    }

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

    public List<EntrustPriceLevel> getBuyPriceLevels() {
        return buyPriceLevels;
    }

    public void setBuyPriceLevels(List<EntrustPriceLevel> buyPriceLevels) {
        this.buyPriceLevels = buyPriceLevels;
    }

    public List<EntrustPriceLevel> getSellPriceLevels() {
        return sellPriceLevels;
    }

    public void setSellPriceLevels(List<EntrustPriceLevel> sellPriceLevels) {
        this.sellPriceLevels = sellPriceLevels;
    }
}
