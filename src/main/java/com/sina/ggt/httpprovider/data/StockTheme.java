/*
 * A concept's id, name and description, made Parcelable by writing the three strings in a fixed
 * order.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个股所属概念
 */
public class StockTheme implements Parcelable {
    public String id;
    public String name;
    public String desc;

    public StockTheme() {
    }

    /**
     * Must read id, name and desc in the order writeToParcel writes them, or values land in the
     * wrong field.
     */
    protected StockTheme(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's hook for rebuilding objects and arrays.
     */
    public static final Creator<StockTheme> CREATOR = new Creator<StockTheme>() {
        @Override
        public StockTheme createFromParcel(Parcel in) {
            return new StockTheme(in);
        }
        @Override
        public StockTheme[] newArray(int size) {
            return new StockTheme[size];
        }
    };
}
