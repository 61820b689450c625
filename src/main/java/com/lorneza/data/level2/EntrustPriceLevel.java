/*
 * Groups the resting orders at one price: the level's price, its total volume, a flag, and a list
 * of EntrustListBean entries. Each entry holds its own order number, time, size class, and
 * cancelled, dealt and remaining volumes. Nothing here sums the entries, relates the three
 * volumes, or checks totalVol against them.
 */
package com.lorneza.data.level2;

import com.lorneza.data.enums.FormBigFlag;

import java.util.List;

public class EntrustPriceLevel {
    private Integer fullFlag;
    private Long price;
    private Long totalVol;
    /**
     * The getter hands back this same list object and the setter stores the caller's list as
     * given, so changes made through either reference are seen by both.
     */
    private List<EntrustListBean> entrustList;

    public Integer getFullFlag() {
        return fullFlag;
    }

    public void setFullFlag(Integer fullFlag) {
        this.fullFlag = fullFlag;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getTotalVol() {
        return totalVol;
    }

    public void setTotalVol(Long totalVol) {
        this.totalVol = totalVol;
    }

    public List<EntrustListBean> getEntrustList() {
        return entrustList;
    }

    public void setEntrustList(List<EntrustListBean> entrustList) {
        this.entrustList = entrustList;
    }

    /**
     * Static nested, so entries can be built without an EntrustPriceLevel instance, unlike
     * WLBean.YellowBarEntity.
     */
    public static class EntrustListBean {
        private FormBigFlag bigFlag;

        /**
         * 撤销
         */
        private Long cancelVol;
        /**
         * 成交
         */
        private Long dealVol;

        private Long formNo;
        private Long formTime;
        /**
         * 剩余
         */
        private Long leftVol;

        /**
         * Primitive, like the two markers below, so it starts false and can never be null; the
         * markers change only through their setters.
         */
        private boolean showA;
        private boolean shouldRemoveTag = false;

        /**
         * Its getter is named hasPartlyDealTriggered, not isPartlyDealTriggered, so
         * JavaBeans-style tools that pair is/get getters with setters will not treat it as a
         * property.
         */
        private boolean partlyDealTriggered = false;

        public boolean isShowA() {
            return showA;
        }

        public void setShowA(boolean showA) {
            this.showA = showA;
        }

        public FormBigFlag getBigFlag() {
            return bigFlag;
        }

        public void setBigFlag(FormBigFlag bigFlag) {
            this.bigFlag = bigFlag;
        }

        public Long getCancelVol() {
            return cancelVol;
        }

        public void setCancelVol(Long cancelVol) {
            this.cancelVol = cancelVol;
        }

        public Long getDealVol() {
            return dealVol;
        }

        public void setDealVol(Long dealVol) {
            this.dealVol = dealVol;
        }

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

        public Long getLeftVol() {
            return leftVol;
        }

        public void setLeftVol(Long leftVol) {
            this.leftVol = leftVol;
        }

        public boolean isShouldRemoveTag() {
            return shouldRemoveTag;
        }

        public void setShouldRemoveTag(boolean shouldRemoveTag) {
            this.shouldRemoveTag = shouldRemoveTag;
        }


        public boolean hasPartlyDealTriggered() {
            return partlyDealTriggered;
        }

        public void setPartlyDealTriggered(boolean partlyDealTriggered) {
            this.partlyDealTriggered = partlyDealTriggered;
        }
    }
}
