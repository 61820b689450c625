/*
 * Holds one set of indicator readings for a market, symbol and period, tagged with a trading day
 * and feed timestamp, as a plain mutable bean with no logic. Every field is a boxed type or object
 * reference, so each starts as null and its getter returns null until the setter has run. Unboxing
 * such a value into a primitive throws NullPointerException. The nested YellowBarEntity carries a
 * start and end pair and is attached through setYellowBar.
 */
package com.lorneza.data.index.wl;

public class WLBean {

    private String market;
    private String symbol;
    private String period;
    private Long tradingDay;
    private Long feedTimestamp;
    private Double whiteLine;
    private Double greenLine;
    private Double redLine;
    private Double yellowLine;
    /**
     * Can stay null even when the line values are set, so a chain such as
     * getYellowBar().getStart() needs the bar checked first.
     */
    private YellowBarEntity yellowBar;
    private Double microDragon;
    private Double liubei;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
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

    public Long getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(Long tradingDay) {
        this.tradingDay = tradingDay;
    }

    public Long getFeedTimestamp() {
        return feedTimestamp;
    }

    public void setFeedTimestamp(Long feedTimestamp) {
        this.feedTimestamp = feedTimestamp;
    }

    public Double getWhiteLine() {
        return whiteLine;
    }

    public void setWhiteLine(Double whiteLine) {
        this.whiteLine = whiteLine;
    }

    public Double getGreenLine() {
        return greenLine;
    }

    public void setGreenLine(Double greenLine) {
        this.greenLine = greenLine;
    }

    public Double getRedLine() {
        return redLine;
    }

    public void setRedLine(Double redLine) {
        this.redLine = redLine;
    }

    public Double getYellowLine() {
        return yellowLine;
    }

    public void setYellowLine(Double yellowLine) {
        this.yellowLine = yellowLine;
    }

    public YellowBarEntity getYellowBar() {
        return yellowBar;
    }

    public void setYellowBar(YellowBarEntity yellowBar) {
        this.yellowBar = yellowBar;
    }

    public Double getMicroDragon() {
        return microDragon;
    }

    public void setMicroDragon(Double microDragon) {
        this.microDragon = microDragon;
    }

    public Double getLiubei() {
        return liubei;
    }

    public void setLiubei(Double liubei) {
        this.liubei = liubei;
    }

    /**
     * An inner class, not a static one, so each instance is tied to an enclosing WLBean and must
     * be created as outer.new YellowBarEntity(). It keeps a reference to that outer instance,
     * which need not be the bean it is later set on.
     */
    public class YellowBarEntity {

        private Double start;
        private Double end;

        public Double getStart() {
            return start;
        }

        public void setStart(Double start) {
            this.start = start;
        }

        public Double getEnd() {
            return end;
        }

        public void setEnd(Double end) {
            this.end = end;
        }
    }
}
