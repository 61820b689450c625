/*
 * Holds quote figures as strings and the limit-up statistics as doubles. Each string field has a
 * getter and a setter that only read or assign it. The five top fields have getters only, so
 * outside code sets them through the public fields.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 盘口数据及涨停基因（封板成功率、近一年涨停次数等）
 */
public class ZTGeneData {
    /**
     * Stored as text; nothing here parses or formats these values.
     */
    public String open;
    public String preClose;
    public String high;
    public String low;
    public String volume;
    public String amount;
    public String amplitude;
    public String turnoverRate;
    public String pe;
    public String totalValue;
    public String innerDisk;
    public String outerDisk;
    public String circulationValue;
    public String avgPrice;
    /**
     * Doubles default to 0.0 when never set, so a zero rate can mean either no data or a real
     * zero.
     */
    public double topStopRate;
    public double topYearNum;
    public double topStopOpRate;
    /**
     * Starts as an empty string rather than null, so getTopStopClDate on a fresh object returns a
     * non-null value.
     */
    public String topStopClDate = "";
    public double topStopClRate;

    /**
     * Plain accessor pairs; none of them checks or converts its value.
     */
    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getPreClose() {
        return preClose;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(String amplitude) {
        this.amplitude = amplitude;
    }

    public String getTurnoverRate() {
        return turnoverRate;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public String getPe() {
        return pe;
    }

    public void setPe(String pe) {
        this.pe = pe;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public String getInnerDisk() {
        return innerDisk;
    }

    public void setInnerDisk(String innerDisk) {
        this.innerDisk = innerDisk;
    }

    public String getOuterDisk() {
        return outerDisk;
    }

    public void setOuterDisk(String outerDisk) {
        this.outerDisk = outerDisk;
    }

    public String getCirculationValue() {
        return circulationValue;
    }

    public void setCirculationValue(String circulationValue) {
        this.circulationValue = circulationValue;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    /**
     * The five top getters return the fields as stored, with no rounding or scaling.
     */
    public double getTopStopRate() {
        return topStopRate;
    }

    public double getTopYearNum() {
        return topYearNum;
    }

    public double getTopStopOpRate() {
        return topStopOpRate;
    }

    public String getTopStopClDate() {
        return topStopClDate;
    }

    public double getTopStopClRate() {
        return topStopClRate;
    }
}
