/*
 * A teacher's number, name and photo address, made Parcelable so the object can be passed between
 * Android components.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间老师
 */
public class Teacher implements Parcelable {
    public String teacherNo;
    public String teacherName;
    public String photoUrl;

    public Teacher() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; both methods must change
     * together.
     */
    protected Teacher(Parcel in) {
        teacherNo = in.readString();
        teacherName = in.readString();
        photoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teacherNo);
        dest.writeString(teacherName);
        dest.writeString(photoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel in) {
            return new Teacher(in);
        }
        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };
}
