/*
 * Holds one banner or activity entry and lets it cross Android component boundaries as a
 * Parcelable. The Parcel constructor and writeToParcel move the same 24 fields in the same order,
 * so a field added or moved in one must be mirrored in the other, or every later field is read
 * from the wrong position. The query methods derive display and navigation decisions from the raw
 * string and int fields.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class BannerData implements Parcelable {
    public String activityType;
    public String image;
    public long beginTime;
    public long endTime;
    public String title;
    public String shareDescription;
    public String link;
    public String detailImage;
    public String hiddenStatus;
    public String guideType;
    public String guideContent;
    public String buttonImage;
    public int sort;
    public String updateUser;
    public String position;
    public List<String> adviserLabelCodes;
    public int id;
    public long updateTime;
    public String activityStatus;
    public String userType;
    public String popupFrequency;
    public int needLogin;
    public int skipTime;
    public List<Integer> showPermissions;

    public BannerData() {
    }

    public boolean isNative() {
        // Calls equals on the constant's string, so a null guideType yields false instead of
        // throwing.
        return GuideType.NATIVE.guideType.equals(guideType);
    }

    public boolean isOfficial() {
        return GuideType.OFFICIAL_ACCOUNT_NOTIFY.guideType.equals(guideType);
    }

    public boolean noConfig() {
        // True only when no guide type is set (null or the literal text "NULL") and link is null
        // or empty; for example, guideType "NULL" with link "" gives true, while the same
        // guideType with any non-empty link gives false.
        return (guideType == null || "NULL".equals(guideType)) && TextUtils.isEmpty(link);
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(image);
    }

    public boolean needLogin() {
        // Only the value 1 counts; 0, 2 or any other number means no login is required.
        return this.needLogin == 1;
    }

    protected BannerData(Parcel in) {
        activityType = in.readString();
        image = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        title = in.readString();
        shareDescription = in.readString();
        link = in.readString();
        detailImage = in.readString();
        hiddenStatus = in.readString();
        guideType = in.readString();
        guideContent = in.readString();
        buttonImage = in.readString();
        sort = in.readInt();
        updateUser = in.readString();
        position = in.readString();
        // Counterpart of writeStringList; a null list written there comes back as null here.
        adviserLabelCodes = in.createStringArrayList();
        id = in.readInt();
        updateTime = in.readLong();
        activityStatus = in.readString();
        userType = in.readString();
        popupFrequency = in.readString();
        needLogin = in.readInt();
        skipTime = in.readInt();
        // Reads back the list written by writeList, resolving elements with the Integer class
        // loader; it must stay the last read to match the write order.
        showPermissions = in.readArrayList(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityType);
        dest.writeString(image);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeString(title);
        dest.writeString(shareDescription);
        dest.writeString(link);
        dest.writeString(detailImage);
        dest.writeString(hiddenStatus);
        dest.writeString(guideType);
        dest.writeString(guideContent);
        dest.writeString(buttonImage);
        dest.writeInt(sort);
        dest.writeString(updateUser);
        dest.writeString(position);
        dest.writeStringList(adviserLabelCodes);
        dest.writeInt(id);
        dest.writeLong(updateTime);
        dest.writeString(activityStatus);
        dest.writeString(userType);
        dest.writeString(popupFrequency);
        dest.writeInt(needLogin);
        dest.writeInt(skipTime);
        dest.writeList(showPermissions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerData> CREATOR = new Creator<BannerData>() {
        @Override
        public BannerData createFromParcel(Parcel in) {
            return new BannerData(in);
        }

        @Override
        public BannerData[] newArray(int size) {
            return new BannerData[size];
        }
    };
}
