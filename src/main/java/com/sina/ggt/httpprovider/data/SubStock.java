/*
 * A stock's name, code, market, exchange and change value, made Parcelable so it can be passed
 * between Android components.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 热点板块下的股票
 */
public class SubStock implements Parcelable {
    public String name;
    public String symbol;
    public String market;
    public String exchange;
    public double upDown;

    public SubStock() {
    }

    /**
     * Reads four strings and then a double, mirroring writeToParcel; the double must stay last on
     * both sides.
     */
    protected SubStock(Parcel in) {
        name = in.readString();
        symbol = in.readString();
        market = in.readString();
        exchange = in.readString();
        upDown = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(symbol);
        dest.writeString(market);
        dest.writeString(exchange);
        dest.writeDouble(upDown);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<SubStock> CREATOR = new Creator<SubStock>() {
        @Override
        public SubStock createFromParcel(Parcel in) {
            return new SubStock(in);
        }
        @Override
        public SubStock[] newArray(int size) {
            return new SubStock[size];
        }
    };
}
