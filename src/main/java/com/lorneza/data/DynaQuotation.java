/*
 * Holds the latest dynamic quote of one instrument, with optional pre- and post-market parts that
 * share the fields of ExtendedData. copy merges an incoming quote into a held one: scalar fields
 * and the price and volume lists are replaced, while preData and postData are replaced only when
 * the incoming quote carries them. The class is Serializable, so a Stock can write it into a
 * parcel whole.
 */
package com.lorneza.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态行情（最新价、成交量、五档等）。Pre- and post-market quotes hang off preData and postData.
 */
public class DynaQuotation implements Serializable {
    /**
     * 行情时间，单位秒
     */
    public long time;
    public double lastPrice;
    public double highestPrice;
    public double lowestPrice;
    public double avg;
    public long volume;
    public double amount;
    /**
     * 换手率
     */
    public double turnoverRate;
    /**
     * 市盈率
     */
    public double pes;
    /**
     * 总市值
     */
    public double totValue;
    /**
     * 流通市值
     */
    public double cirValue;
    /**
     * 内盘
     */
    public double np;
    /**
     * 外盘
     */
    public double wp;
    /**
     * 指数上涨、下跌、平盘家数
     */
    public double z;
    public double d;
    public double p;
    /**
     * 总股本、流通股本
     */
    public double sharesOut;
    public double sharesOutTotalFloat;

    public List<Double> buyPriceList = new ArrayList<>();
    public List<Long> buyVolumeList = new ArrayList<>();
    public List<Double> sellPriceList = new ArrayList<>();
    public List<Long> sellVolumeList = new ArrayList<>();

    /**
     * Stays null until a quote carrying pre-market data is copied in; copy never sets either of
     * these back to null.
     */
    public PreData preData;
    public PostData postData;

    /**
     * A null argument leaves this quote unchanged. Every scalar is overwritten even when the
     * incoming value is 0, so a field the incoming quote leaves at 0 replaces a held value.
     */
    public void copy(DynaQuotation other) {
        if (other == null) return;
        time = other.time;
        lastPrice = other.lastPrice;
        highestPrice = other.highestPrice;
        lowestPrice = other.lowestPrice;
        avg = other.avg;
        volume = other.volume;
        amount = other.amount;
        turnoverRate = other.turnoverRate;
        pes = other.pes;
        totValue = other.totValue;
        cirValue = other.cirValue;
        np = other.np;
        wp = other.wp;
        z = other.z;
        d = other.d;
        p = other.p;
        sharesOut = other.sharesOut;
        sharesOutTotalFloat = other.sharesOutTotalFloat;
        // Each list is copied into a new ArrayList, so later changes to the incoming quote's lists
        // do not reach this one. The lists of other must be non-null, because new
        // ArrayList<>(null) throws NullPointerException.
        buyPriceList = new ArrayList<>(other.buyPriceList);
        buyVolumeList = new ArrayList<>(other.buyVolumeList);
        sellPriceList = new ArrayList<>(other.sellPriceList);
        sellVolumeList = new ArrayList<>(other.sellVolumeList);
        // Pre and post data arrive in their own messages; a plain dyna update keeps the ones held.
        if (other.preData != null) preData = other.preData;
        // Like preData, the post-market object is taken by reference, so this quote and other then
        // share the same object.
        if (other.postData != null) postData = other.postData;
    }

    /**
     * 盘前/盘后行情的共同字段
     */
    public static class ExtendedData implements Serializable {
        public long time;
        public double lastPrice;
        public double highestPrice;
        public double lowestPrice;
        public long volume;
        public double amount;
        /**
         * 与正常交易时段收盘价相比的涨跌额、涨跌幅
         */
        public double change;
        public double changePercent;

        /**
         * Copies each field of other into this object, and a null argument leaves it unchanged.
         * The method is protected; PreData and PostData expose it through a copy method that
         * accepts only their own type.
         */
        protected void copyFrom(ExtendedData other) {
            if (other == null) return;
            time = other.time;
            lastPrice = other.lastPrice;
            highestPrice = other.highestPrice;
            lowestPrice = other.lowestPrice;
            volume = other.volume;
            amount = other.amount;
            change = other.change;
            changePercent = other.changePercent;
        }
    }

    /**
     * 盘前
     */
    public static class PreData extends ExtendedData {
        /**
         * Accepts only a PreData, so a post-market object cannot be copied into a pre-market one
         * through this method.
         */
        public void copy(PreData other) {
            copyFrom(other);
        }
    }

    /**
     * 盘后
     */
    public static class PostData extends ExtendedData {
        /**
         * The post-market counterpart of PreData.copy.
         */
        public void copy(PostData other) {
            copyFrom(other);
        }
    }
}
