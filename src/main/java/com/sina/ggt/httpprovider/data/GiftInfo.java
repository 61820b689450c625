/*
 * GiftInfo is a Parcelable gift record. Its six fields are written to and read from a Parcel in
 * one fixed order, and getters expose five of them.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 礼物
 */
public class GiftInfo implements Parcelable {
    public String giftCode;
    public String giftName;
    public String giftIcon;
    public String giftEffect;
    public int giftNumber;
    public int fanScore;

    /**
     * The empty constructor leaves the four strings null and both counts at 0.
     */
    public GiftInfo() {
    }

    /**
     * The read order must match writeToParcel exactly, four strings then giftNumber and fanScore.
     * A new field has to be added at the same position on both sides, or every later value shifts.
     */
    protected GiftInfo(Parcel in) {
        giftCode = in.readString();
        giftName = in.readString();
        giftIcon = in.readString();
        giftEffect = in.readString();
        giftNumber = in.readInt();
        fanScore = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftCode);
        dest.writeString(giftName);
        dest.writeString(giftIcon);
        dest.writeString(giftEffect);
        dest.writeInt(giftNumber);
        dest.writeInt(fanScore);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds instances through the protected Parcel constructor, and newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel in) {
            return new GiftInfo(in);
        }
        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };

    public String getGiftCode() {
        return giftCode;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftEffect() {
        return giftEffect;
    }

    public int getGiftNumber() {
        return giftNumber;
    }
}
