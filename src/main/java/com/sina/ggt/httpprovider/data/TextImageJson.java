/*
 * The title, subtitle, address and body of a text-and-image message, made Parcelable, with getters
 * for reading.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图文消息内容
 */
public class TextImageJson implements Parcelable {
    public String title;
    public String subTitle;
    public String url;
    /**
     * Holds the body text; its getter is getContext.
     */
    public String context;

    public TextImageJson() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; reordering one side alone
     * swaps values between fields.
     */
    protected TextImageJson(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        url = in.readString();
        context = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(url);
        dest.writeString(context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls CREATOR to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<TextImageJson> CREATOR = new Creator<TextImageJson>() {
        @Override
        public TextImageJson createFromParcel(Parcel in) {
            return new TextImageJson(in);
        }
        @Override
        public TextImageJson[] newArray(int size) {
            return new TextImageJson[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getContext() {
        return context;
    }
}
