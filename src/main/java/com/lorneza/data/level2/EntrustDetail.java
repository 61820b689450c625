/*
 * Holds one order-by-order entry in boxed fields behind getter and setter pairs, so an unset value
 * reads as null instead of 0. Callers must null-check before unboxing, because assigning a null
 * Long to a long throws NullPointerException. The class does no checks of its own: any value, null
 * included, is stored as given.
 */
package com.lorneza.data.level2;

import com.lorneza.data.enums.FormBigFlag;
import com.lorneza.data.enums.TypeOrderDirection;

/**
 * 逐笔委托。All fields are boxed and start null.
 */
public class EntrustDetail {
    private Long formNo;
    private Long formTime;
    private Long tradingDay;
    /**
     * The price is held as a whole-number Long, and this class applies no scale to it.
     */
    private Long price;
    private Long volume;
    /**
     * direction and bigFlag use the enums from data.enums, and null means the value has not been
     * set.
     */
    private TypeOrderDirection direction;
    private FormBigFlag bigFlag;

    public Long getFormNo() {
        return formNo;
    }

    public void setFormNo(Long formNo) {
        this.formNo = formNo;
    }

    public Long getFormTime() {
        return formTime;
    }

    public void setFormTime(Long formTime) {
        this.formTime = formTime;
    }

    public Long getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(Long tradingDay) {
        this.tradingDay = tradingDay;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getVolume() {
        return volume;
    }

    public void setVolume(Long volume) {
        this.volume = volume;
    }

    public TypeOrderDirection getDirection() {
        return direction;
    }

    public void setDirection(TypeOrderDirection direction) {
        this.direction = direction;
    }

    public FormBigFlag getBigFlag() {
        return bigFlag;
    }

    public void setBigFlag(FormBigFlag bigFlag) {
        this.bigFlag = bigFlag;
    }
}
