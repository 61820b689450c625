/*
 * Describes one executed trade as a mutable bean: when and on which trading day it happened, its
 * price and volume as integral Long values, and two enum flags for size class and direction. All
 * fields are boxed and start null, so readers must check them before unboxing.
 */
package com.lorneza.data.level2;

import com.lorneza.data.enums.FormBigFlag;
import com.lorneza.data.enums.TypeOrderDirection;

public class DealTick {
    private FormBigFlag bigFlag;
    private Long id;
    private TypeOrderDirection inoutFlag;
    /**
     * A Long rather than a Double, unlike the indicator values in WLBean; this class applies no
     * scaling or conversion.
     */
    private Long price;
    private Long time;
    private Long tradingDay;

    private Long volume;

    public FormBigFlag getBigFlag() {
        return bigFlag;
    }

    public void setBigFlag(FormBigFlag bigFlag) {
        this.bigFlag = bigFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public TypeOrderDirection getInoutFlag() {
        return inoutFlag;
    }

    public void setInoutFlag(TypeOrderDirection inoutFlag) {
        this.inoutFlag = inoutFlag;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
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

    public Long getVolume() {
        return volume;
    }

    public void setVolume(Long volume) {
        this.volume = volume;
    }
}
