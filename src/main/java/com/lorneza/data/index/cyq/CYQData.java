/*
 * Holds one trade date's data: a ChipSummaryBean of aggregate figures and a list of ItemsBean
 * rows, each a price with its volume. Getters and setters pass references straight through, so the
 * summary and the list are shared with whoever supplied or reads them. Primitive fields default to
 * 0, while object-typed fields stay null until set.
 */
package com.lorneza.data.index.cyq;

import java.util.List;

public class CYQData {
   /**
    * Primitive long, so an unset date reads as 0. The summary carries its own tradeDate, and
    * nothing keeps the two equal.
    */
   private long tradeDate;

    public long getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(long tradeDate) {
        this.tradeDate = tradeDate;
    }

    /**
     * Null until setChipSummary is called, and getChipSummary hands back that same instance, so
     * changes made through it show here.
     */
    private ChipSummaryBean chipSummary;
    /**
     * Null until setItems is called. getItems returns the stored list itself, so adding to or
     * clearing it changes this object's data.
     */
    private List<ItemsBean> items;

    public ChipSummaryBean getChipSummary() {
        return chipSummary;
    }

    public void setChipSummary(ChipSummaryBean chipSummary) {
        this.chipSummary = chipSummary;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Mixes primitive fields, which read as 0 or 0.0 when unset, with Object fields, which stay
     * null and accept any value. Readers must check the type of an Object field before casting.
     */
    public static class ChipSummaryBean {
        private long tradeDate;
        /**
         * Stored as an int, so leading zeros in a code are not kept: 000123 and 123 are the same
         * value here.
         */
        private int stockCode;
        private double lastPrice;
        private double mean;
        private double zc;
        private double zl;
        private double winRate;
        /**
         * These Object fields carry no type of their own. Each getter returns exactly the
         * reference its setter stored, which may be a Double, a String or any other object.
         */
        private Object shapes;
        private Object shapesDetail;
        private Object costH90;
        private Object costL90;
        private Object jzd90;
        private Object costH70;
        private Object costL70;
        private Object jzd70;
        private Object priceType90;
        private Object jzdType90;
        private Object priceType70;
        private Object jzdType70;
        private String summary;
        /**
         * Primitive int, so a duration of 0 cannot be told apart from one that was never set.
         */
        private int shapeDuration;
        /**
         * The 5-day and 10-day figures are also plain Object fields, typed no more closely than
         * the cost fields above.
         */
        private Object day5RiseProbability;
        private Object day5WinRateMean;
        private Object day10RiseProbability;
        private Object day10WinRateMean;

        public long getTradeDate() {
            return tradeDate;
        }

        public void setTradeDate(long tradeDate) {
            this.tradeDate = tradeDate;
        }

        public int getStockCode() {
            return stockCode;
        }

        public void setStockCode(int stockCode) {
            this.stockCode = stockCode;
        }

        public double getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(double lastPrice) {
            this.lastPrice = lastPrice;
        }

        public double getMean() {
            return mean;
        }

        public void setMean(double mean) {
            this.mean = mean;
        }

        public double getZc() {
            return zc;
        }

        public void setZc(double zc) {
            this.zc = zc;
        }

        public double getZl() {
            return zl;
        }

        public void setZl(double zl) {
            this.zl = zl;
        }

        public double getWinRate() {
            return winRate;
        }

        public void setWinRate(double winRate) {
            this.winRate = winRate;
        }

        public Object getShapes() {
            return shapes;
        }

        public void setShapes(Object shapes) {
            this.shapes = shapes;
        }

        public Object getShapesDetail() {
            return shapesDetail;
        }

        public void setShapesDetail(Object shapesDetail) {
            this.shapesDetail = shapesDetail;
        }

        public Object getCostH90() {
            return costH90;
        }

        public void setCostH90(Object costH90) {
            this.costH90 = costH90;
        }

        public Object getCostL90() {
            return costL90;
        }

        public void setCostL90(Object costL90) {
            this.costL90 = costL90;
        }

        public Object getJzd90() {
            return jzd90;
        }

        public void setJzd90(Object jzd90) {
            this.jzd90 = jzd90;
        }

        public Object getCostH70() {
            return costH70;
        }

        public void setCostH70(Object costH70) {
            this.costH70 = costH70;
        }

        public Object getCostL70() {
            return costL70;
        }

        public void setCostL70(Object costL70) {
            this.costL70 = costL70;
        }

        public Object getJzd70() {
            return jzd70;
        }

        public void setJzd70(Object jzd70) {
            this.jzd70 = jzd70;
        }

        public Object getPriceType90() {
            return priceType90;
        }

        public void setPriceType90(Object priceType90) {
            this.priceType90 = priceType90;
        }

        public Object getJzdType90() {
            return jzdType90;
        }

        public void setJzdType90(Object jzdType90) {
            this.jzdType90 = jzdType90;
        }

        public Object getPriceType70() {
            return priceType70;
        }

        public void setPriceType70(Object priceType70) {
            this.priceType70 = priceType70;
        }

        public Object getJzdType70() {
            return jzdType70;
        }

        public void setJzdType70(Object jzdType70) {
            this.jzdType70 = jzdType70;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getShapeDuration() {
            return shapeDuration;
        }

        public void setShapeDuration(int shapeDuration) {
            this.shapeDuration = shapeDuration;
        }

        public Object getDay5RiseProbability() {
            return day5RiseProbability;
        }

        public void setDay5RiseProbability(Object day5RiseProbability) {
            this.day5RiseProbability = day5RiseProbability;
        }

        public Object getDay5WinRateMean() {
            return day5WinRateMean;
        }

        public void setDay5WinRateMean(Object day5WinRateMean) {
            this.day5WinRateMean = day5WinRateMean;
        }

        public Object getDay10RiseProbability() {
            return day10RiseProbability;
        }

        public void setDay10RiseProbability(Object day10RiseProbability) {
            this.day10RiseProbability = day10RiseProbability;
        }

        public Object getDay10WinRateMean() {
            return day10WinRateMean;
        }

        public void setDay10WinRateMean(Object day10WinRateMean) {
            this.day10WinRateMean = day10WinRateMean;
        }
    }

    /**
     * One row of the distribution: a price and the volume at it, both doubles that default to 0.0.
     * Nothing here orders or deduplicates the rows in the list.
     */
    public static class ItemsBean {
        private double price;
        private double volume;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getVolume() {
            return volume;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }
    }
}
