/*
 * Carries one ad banner inside a news item and makes it Parcelable by passing the nested
 * BannerData to the Parcel as its own Parcelable.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资讯的扩展信息，newsAD 为资讯中插入的广告
 */
public class RecommendExtInfo implements Parcelable {
    public BannerData newsAD;

    public RecommendExtInfo() {
    }

    protected RecommendExtInfo(Parcel in) {
        // Uses BannerData's class loader so the nested object can be recreated; a null newsAD
        // written by writeToParcel reads back as null.
        newsAD = in.readParcelable(BannerData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(newsAD, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendExtInfo> CREATOR = new Creator<RecommendExtInfo>() {
        @Override
        public RecommendExtInfo createFromParcel(Parcel in) {
            return new RecommendExtInfo(in);
        }
        @Override
        public RecommendExtInfo[] newArray(int size) {
            return new RecommendExtInfo[size];
        }
    };
}
