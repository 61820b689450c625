/*
 * Models the home reply, in which Data bundles a Permission, an int count, a hot-stock list and a
 * blacklist. Only StockHot implements Parcelable, so a hot stock can be placed in an Intent or
 * Bundle while the other types cannot. Blacklist does not hold stock fields itself but wraps them
 * in a nested BlackStock.
 */
package com.sina.ggt.httpprovider.data.godeye;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 天眼首页：权限、自选风险股数量、热搜股票与黑名单
 */
public class GodEyeHomeResult {
    public Data result;

    public static class Data {
        public Permission permission;
        public int optionalCount;
        public List<StockHot> stockHot;
        public List<Blacklist> blacklist;
    }

    public static class StockHot implements Parcelable {
        public String ei;
        public String name;
        public String market;
        public String code;
        public String exchange;

        public StockHot() {
        }

        /**
         * Reads the five strings in the same order that writeToParcel writes them. Changing one
         * order without the other would put each value into the wrong field.
         */
        protected StockHot(Parcel in) {
            ei = in.readString();
            name = in.readString();
            market = in.readString();
            code = in.readString();
            exchange = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ei);
            dest.writeString(name);
            dest.writeString(market);
            dest.writeString(code);
            dest.writeString(exchange);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Android runtime looks up this static CREATOR field to rebuild a StockHot, or an
         * array of them, from a Parcel.
         */
        public static final Creator<StockHot> CREATOR = new Creator<StockHot>() {
            @Override
            public StockHot createFromParcel(Parcel in) {
                return new StockHot(in);
            }
            @Override
            public StockHot[] newArray(int size) {
                return new StockHot[size];
            }
        };
    }

    public static class Blacklist {
        public BlackStock stock;

        /**
         * Repeats StockHot's five identity fields and adds riskCount as an int. It is not
         * Parcelable.
         */
        public static class BlackStock {
            public String ei;
            public String name;
            public String market;
            public String code;
            public String exchange;
            public int riskCount;
        }
    }
}
