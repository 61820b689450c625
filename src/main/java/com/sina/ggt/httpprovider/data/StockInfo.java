/*
 * Identifies a stock by name, code, market and exchange and implements Parcelable, so it can be
 * passed between Android components.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资讯关联股票
 */
public class StockInfo implements Parcelable {
    public String name;
    public String code;
    public String market;
    public String exchange;

    public StockInfo() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; changing one side alone mixes
     * up the fields.
     */
    protected StockInfo(Parcel in) {
        name = in.readString();
        code = in.readString();
        market = in.readString();
        exchange = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(market);
        dest.writeString(exchange);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is how Android rebuilds single objects and arrays from a Parcel.
     */
    public static final Creator<StockInfo> CREATOR = new Creator<StockInfo>() {
        @Override
        public StockInfo createFromParcel(Parcel in) {
            return new StockInfo(in);
        }
        @Override
        public StockInfo[] newArray(int size) {
            return new StockInfo[size];
        }
    };
}
