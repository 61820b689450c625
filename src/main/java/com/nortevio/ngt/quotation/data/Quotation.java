/*
 * Holds one stock quote for lists and detail screens, passed between components as a Parcelable
 * and updated in place through copy. The parcel constructor and writeToParcel must keep the same
 * field order and types; a field added to one and not the other shifts every later read. copy must
 * also name each new field, or an updated quotation keeps its old value there.
 */
package com.nortevio.ngt.quotation.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stock quotation as shown in lists and detail screens.
 */
public class Quotation implements Parcelable {

    /**
     * Trading state of the stock.
     */
    public enum STATE {
        /**
         * Each constant's ordinal is written to the parcel, so reordering or inserting constants
         * changes how already parcelled quotations read back.
         */
        NORMAL,
        SUSPENSION_1H,
        SUSPENSION_1D,
        SUSPENSION_HALF_DAY,
        SUSPENSION_ND,
        STOP
    }

    public String name;
    public String code;
    public String market;
    public String exchange;
    public String ei;
    public boolean isTop;

    /** Latest price. */
    public Float now = 0f;
    /** Previous close. */
    public float close;
    public float open;
    public float high;
    public float low;
    /**
     * QuotationFormatter.getQuotationColor picks the rise, fall or flat color from the sign of
     * this value when close is not 0.
     */
    public float upDown;
    /** Change in percent, e.g. 5 for +5%. */
    public double upDownPercent;
    /**
     * For HS stocks QuotationFormatter.formatVolume shows this divided by 100 as lots of 手.
     */
    public long volumn;
    public double amount;
    public String date;
    public String time;
    /**
     * May be null; the parcel carries null as -1.
     */
    public STATE state;

    /** Net main inflow, as the server sends it. */
    public String je;
    /** Share of the net main inflow, a fraction as text. */
    public String jzb;

    public float selectPrice;
    public String selectDate;

    public Quotation() {
    }

    /**
     * Joins market and code with a null part read as empty; QuotationFormatter.getType lower-cases
     * the result, so "sh" and "000001" give "sh000001", an index.
     */
    public String getMarketCode() {
        return (market == null ? "" : market) + (code == null ? "" : code);
    }

    public float getSelectPrice() {
        return selectPrice;
    }

    /**
     * Takes over every field of the other quotation.
     */
    public void copy(Quotation other) {
        // A null source leaves this quotation unchanged.
        if (other == null) {
            return;
        }
        name = other.name;
        code = other.code;
        market = other.market;
        exchange = other.exchange;
        ei = other.ei;
        isTop = other.isTop;
        now = other.now;
        close = other.close;
        open = other.open;
        high = other.high;
        low = other.low;
        upDown = other.upDown;
        upDownPercent = other.upDownPercent;
        volumn = other.volumn;
        amount = other.amount;
        date = other.date;
        time = other.time;
        state = other.state;
        je = other.je;
        jzb = other.jzb;
        selectPrice = other.selectPrice;
        selectDate = other.selectDate;
    }

    protected Quotation(Parcel in) {
        name = in.readString();
        code = in.readString();
        market = in.readString();
        exchange = in.readString();
        ei = in.readString();
        // isTop travels as one byte, 1 for true and 0 for false.
        isTop = in.readByte() != 0;
        // A null now was written as 0f, so it reads back as 0 and never as null.
        now = in.readFloat();
        close = in.readFloat();
        open = in.readFloat();
        high = in.readFloat();
        low = in.readFloat();
        upDown = in.readFloat();
        upDownPercent = in.readDouble();
        volumn = in.readLong();
        amount = in.readDouble();
        date = in.readString();
        time = in.readString();
        int stateIndex = in.readInt();
        // -1 means no state; any other value indexes STATE.values(), so it relies on the constant
        // order the writer had.
        state = stateIndex < 0 ? null : STATE.values()[stateIndex];
        je = in.readString();
        jzb = in.readString();
        selectPrice = in.readFloat();
        selectDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(market);
        dest.writeString(exchange);
        dest.writeString(ei);
        dest.writeByte((byte) (isTop ? 1 : 0));
        // Unboxing a null Float would throw a NullPointerException, hence the 0f fallback.
        dest.writeFloat(now == null ? 0f : now);
        dest.writeFloat(close);
        dest.writeFloat(open);
        dest.writeFloat(high);
        dest.writeFloat(low);
        dest.writeFloat(upDown);
        dest.writeDouble(upDownPercent);
        dest.writeLong(volumn);
        dest.writeDouble(amount);
        dest.writeString(date);
        dest.writeString(time);
        // The ordinal stands for the state, and -1 marks null.
        dest.writeInt(state == null ? -1 : state.ordinal());
        dest.writeString(je);
        dest.writeString(jzb);
        dest.writeFloat(selectPrice);
        dest.writeString(selectDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Quotation> CREATOR = new Creator<Quotation>() {
        @Override
        public Quotation createFromParcel(Parcel in) {
            return new Quotation(in);
        }

        @Override
        public Quotation[] newArray(int size) {
            return new Quotation[size];
        }
    };
}
