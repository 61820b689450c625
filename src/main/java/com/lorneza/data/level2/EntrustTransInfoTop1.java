/*
 * Same shape as EntrustTransInfo but without the best-price fields: a time, a trading day, a flag
 * and a list of EntrustPriceLevel per side, stored and returned as given.
 */
package com.lorneza.data.level2;

import java.util.List;

public class EntrustTransInfoTop1 {
    private Integer fullFlag;
    private Long time;
    private Long tradingDay;
    /**
     * The list getters return the stored references, so a caller that edits a returned list alters
     * this snapshot; nothing here limits either list to one level.
     */
    private List<EntrustPriceLevel> buyPriceLevels;
    private List<EntrustPriceLevel> sellPriceLevels;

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
