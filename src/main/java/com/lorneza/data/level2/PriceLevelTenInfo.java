/*
 * Holds a summary of the book for each side at one time and trading day. Each side has a
 * TotalLevelBean with aggregate figures and a list of PriceLevelsBean rows, and each row gives a
 * price, remaining volume, order count and size-class flag. The summary and the rows are set
 * separately, and nothing in this class computes one from the other.
 */
package com.lorneza.data.level2;

import com.lorneza.data.enums.FormBigFlag;

import java.util.List;

public class PriceLevelTenInfo {

    private Long time;
    private Long tradingDay;

    /**
     * Can be set while the matching level list stays null, or the other way round, so readers must
     * check each on its own.
     */
    private TotalLevelBean buyTotalLevel;
    private TotalLevelBean sellTotalLevel;


    private List<PriceLevelsBean> buyPriceLevels;
    private List<PriceLevelsBean> sellPriceLevels;


    public TotalLevelBean getBuyTotalLevel() {
        return buyTotalLevel;
    }

    public void setBuyTotalLevel(TotalLevelBean buyTotalLevel) {
        this.buyTotalLevel = buyTotalLevel;
    }

    public TotalLevelBean getSellTotalLevel() {
        return sellTotalLevel;
    }

    public void setSellTotalLevel(TotalLevelBean sellTotalLevel) {
        this.sellTotalLevel = sellTotalLevel;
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

    public List<PriceLevelsBean> getBuyPriceLevels() {
        return buyPriceLevels;
    }

    public void setBuyPriceLevels(List<PriceLevelsBean> buyPriceLevels) {
        this.buyPriceLevels = buyPriceLevels;
    }

    public List<PriceLevelsBean> getSellPriceLevels() {
        return sellPriceLevels;
    }

    public void setSellPriceLevels(List<PriceLevelsBean> sellPriceLevels) {
        this.sellPriceLevels = sellPriceLevels;
    }

    /**
     * Static nested, so rows can be built without an enclosing PriceLevelTenInfo. It uses viewFlag
     * for the same FormBigFlag type that EntrustListBean calls bigFlag.
     */
    public static class PriceLevelsBean {
        /**
         * 价位笔数
         */
        private Long formNum;

        private Long leftVol;
        /**
         * 委托价格
         */
        private Long price;
        private FormBigFlag viewFlag;

        public Long getFormNum() {
            return formNum;
        }

        public void setFormNum(Long formNum) {
            this.formNum = formNum;
        }

        public Long getLeftVol() {
            return leftVol;
        }

        public void setLeftVol(Long leftVol) {
            this.leftVol = leftVol;
        }

        public Long getPrice() {
            return price;
        }

        public void setPrice(Long price) {
            this.price = price;
        }

        public FormBigFlag getViewFlag() {
            return viewFlag;
        }

        public void setViewFlag(FormBigFlag viewFlag) {
            this.viewFlag = viewFlag;
        }
    }

    /**
     * Only stores the four aggregates. avgVol is not derived here, so a producer that wants it
     * consistent must set it itself, e.g. totalVol 3000 over levelNum 10 giving avgVol 300.
     * avePrice is a Long, so it can carry no fractional part.
     */
    public static class TotalLevelBean {
        /**
         * 价格平均值
         */
        private Long avePrice;
        /**
         * 档位平均数量
         */
        private Long avgVol;
        /**
         * 档位数量
         */
        private Long levelNum;
        /**
         * 总量
         */
        private Long totalVol;

        public Long getAvePrice() {
            return avePrice;
        }

        public void setAvePrice(Long avePrice) {
            this.avePrice = avePrice;
        }

        public Long getAvgVol() {
            return avgVol;
        }

        public void setAvgVol(Long avgVol) {
            this.avgVol = avgVol;
        }

        public Long getLevelNum() {
            return levelNum;
        }

        public void setLevelNum(Long levelNum) {
            this.levelNum = levelNum;
        }

        public Long getTotalVol() {
            return totalVol;
        }

        public void setTotalVol(Long totalVol) {
            this.totalVol = totalVol;
        }
    }


}
