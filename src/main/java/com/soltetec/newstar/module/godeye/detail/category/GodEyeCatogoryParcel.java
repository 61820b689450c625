package com.soltetec.newstar.module.godeye.detail.category;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One risk category of one stock, handed to GodEyeCategoryActivity: the category code (id), the
 * stock's market (type) and code (name), and the stock's name (companyName).
 */
public class GodEyeCatogoryParcel implements Parcelable {
    public String id;
    public String type;
    public String name;
    public String companyName;

    public GodEyeCatogoryParcel() {
    }

    protected GodEyeCatogoryParcel(Parcel in) {
        id = in.readString();
        type = in.readString();
        name = in.readString();
        companyName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(companyName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GodEyeCatogoryParcel> CREATOR = new Creator<GodEyeCatogoryParcel>() {
        @Override
        public GodEyeCatogoryParcel createFromParcel(Parcel in) {
            return new GodEyeCatogoryParcel(in);
        }

        @Override
        public GodEyeCatogoryParcel[] newArray(int size) {
            return new GodEyeCatogoryParcel[size];
        }
    };
}
