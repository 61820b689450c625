/*
 * Holds one US index quote as a Parcelable, with the same layout as HKIndex minus the turnover
 * field. The parcel constructor reads in exactly the order and types writeToParcel writes, so
 * fields must be added at the same place in both. The date crosses as epoch millis with -1 for
 * null.
 */
package com.nortevio.ngt.quotation.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * A US index quote (DJI, IXIC, INX).
 */
public class USIndex implements Parcelable {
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
    public DateTime date;

    public USIndex() {
    }

    /**
     * Market "us" and code "DJI" give "usDJI", which QuotationFormatter lower-cases to usdji and
     * treats as an index; null parts count as empty.
     */
    public String getMarketCode() {
        return (market == null ? "" : market) + (code == null ? "" : code);
    }

    protected USIndex(Parcel in) {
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
        // Any negative millis reads back as no date.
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
        // -1 marks a null date so the reader can restore null.
        dest.writeLong(date == null ? -1 : date.getMillis());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<USIndex> CREATOR = new Creator<USIndex>() {
        @Override
        public USIndex createFromParcel(Parcel in) {
            return new USIndex(in);
        }

        @Override
        public USIndex[] newArray(int size) {
            return new USIndex[size];
        }
    };
}
