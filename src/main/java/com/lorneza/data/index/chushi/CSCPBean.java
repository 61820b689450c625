/*
 * Carries one price bar for a symbol, market and period, together with indicator lines and four
 * color values, as plain fields with a getter and setter each. The four prices are public
 * primitive floats that default to 0, while every other field is boxed and stays null until set.
 */
package com.lorneza.data.index.chushi;

public class CSCPBean {
    /**
     * Being public, these can be written directly as well as through the setters, and nothing here
     * enforces that low <= open and close <= high.
     */
    public float open;//	开盘
    public float	high;//	最高价
    public float	low;//	最低价
    public float close;//	收盘价
    private String symbol;	//代码
    /**
     * The color fields are boxed Integers with no default, so unboxing one that was never set, as
     * in int c = getColorRed1(), throws NullPointerException.
     */
    private Integer colorRed1;
    private Integer colorRed2;
    private Integer colorGreen2;
    private Integer colorGreen1;
    /**
     * The timestamp and the line values are likewise boxed and null until set, and the bean
     * records no unit for the timestamp.
     */
    private Long feedTimestamp;//	时间戳
    private Double workingLine;//	工作线
    private Double lifeLine;//生命线
    private String market;	//市场
    private Double ma43Line;//	MA43线
    private Double ma7Line;//	MA7线
    private String period;//	时间周期

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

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

    public Double getMa43Line() {
        return ma43Line;
    }

    public void setMa43Line(Double ma43Line) {
        this.ma43Line = ma43Line;
    }

    public Double getMa7Line() {
        return ma7Line;
    }

    public void setMa7Line(Double ma7Line) {
        this.ma7Line = ma7Line;
    }

    public Double getWorkingLine() {
        return workingLine;
    }

    public void setWorkingLine(Double workingLine) {
        this.workingLine = workingLine;
    }

    public Double getLifeLine() {
        return lifeLine;
    }

    public void setLifeLine(Double lifeLine) {
        this.lifeLine = lifeLine;
    }


    public Integer getColorRed1() {
        return colorRed1;
    }

    public void setColorRed1(Integer colorRed1) {
        this.colorRed1 = colorRed1;
    }

    public Integer getColorRed2() {
        return colorRed2;
    }

    public void setColorRed2(Integer colorRed2) {
        this.colorRed2 = colorRed2;
    }

    public Integer getColorGreen2() {
        return colorGreen2;
    }

    public void setColorGreen2(Integer colorGreen2) {
        this.colorGreen2 = colorGreen2;
    }

    public Integer getColorGreen1() {
        return colorGreen1;
    }

    public void setColorGreen1(Integer colorGreen1) {
        this.colorGreen1 = colorGreen1;
    }
}
