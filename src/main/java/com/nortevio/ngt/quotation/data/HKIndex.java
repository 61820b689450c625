/*
 * Holds one index quote and carries it between components as a Parcelable. The parcel constructor
 * must read the fields in exactly the order and types that writeToParcel writes them, so a new
 * field has to be added at the same place in both; a mismatch shifts every later read. The date
 * travels as epoch milliseconds, with -1 standing for null.
 */
package com.nortevio.ngt.quotation.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * A Hong Kong index quote (HSI, HSCEI, ...).
 */
public class HKIndex implements Parcelable {
    public String name;
    public String code;
    public String market;
    public String exchange;
    public double price;
    public double preClose;
    public double open;
    public double high;
    public double low;
    public long volume;
    /** Turnover. */
    public double cje;
    public DateTime date;

    public HKIndex() {
    }

    /**
     * Joins market and code, with a null part read as empty, e.g. market "hk" and code "HSI" give
     * "hkHSI"; both null give "".
     */
    public String getMarketCode() {
        return (market == null ? "" : market) + (code == null ? "" : code);
    }

    protected HKIndex(Parcel in) {
        name = in.readString();
        code = in.readString();
        market = in.readString();
        exchange = in.readString();
        price = in.readDouble();
        preClose = in.readDouble();
        open = in.readDouble();
        high = in.readDouble();
        low = in.readDouble();
        volume = in.readLong();
        cje = in.readDouble();
        // Negative millis mean no date, matching the -1 that writeToParcel writes for null.
        long millis = in.readLong();
        date = millis < 0 ? null : new DateTime(millis);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(market);
        dest.writeString(exchange);
        dest.writeDouble(price);
        dest.writeDouble(preClose);
        dest.writeDouble(open);
        dest.writeDouble(high);
        dest.writeDouble(low);
        dest.writeLong(volume);
        dest.writeDouble(cje);
        // Writes -1 for a null date so the reader can restore null.
        dest.writeLong(date == null ? -1 : date.getMillis());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HKIndex> CREATOR = new Creator<HKIndex>() {
        @Override
        public HKIndex createFromParcel(Parcel in) {
            return new HKIndex(in);
        }

        @Override
        public HKIndex[] newArray(int size) {
            return new HKIndex[size];
        }
    };
}
