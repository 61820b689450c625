/*
 * Carries a live period's report start and end times as strings and makes them Parcelable, so they
 * can be passed between Android components. The Parcel constructor and writeToParcel must keep the
 * same field order, begin time first.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播期次属性，时间为毫秒时间戳字符串
 */
public class PeriodAttribute implements Parcelable {
    public String reportBeginTime;
    public String reportEndTime;

    public PeriodAttribute() {
    }

    protected PeriodAttribute(Parcel in) {
        reportBeginTime = in.readString();
        reportEndTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reportBeginTime);
        dest.writeString(reportEndTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<PeriodAttribute> CREATOR = new Creator<PeriodAttribute>() {
        @Override
        public PeriodAttribute createFromParcel(Parcel in) {
            return new PeriodAttribute(in);
        }
        @Override
        public PeriodAttribute[] newArray(int size) {
            return new PeriodAttribute[size];
        }
    };
}
