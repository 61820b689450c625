/*
 * Carries a set of string attributes across Parcel boundaries. The only constructor reads from a
 * Parcel, and writeToParcel emits the same fourteen strings in the same order, so the two lists
 * must change together; reordering one side silently swaps values rather than failing. CREATOR is
 * the entry point the Parcel framework uses to rebuild instances and arrays.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendAttr implements Parcelable {

    public static final String VIDEO_TYPE_NORMAL = "1";

    public String dataType;
    public String videoSource;
    public String articleVideo;
    public String videoDuration;
    public String audioSource;
    public String articleAudio;
    public String audioDuration;
    public String clsType;
    public String circleNewsId;
    public String imageUrl;
    public String bgImageUrl;
    public String stock;
    public String stockList;
    public String wenzhangpeitu;

    /**
     * Reads in writeToParcel's order; every field is a String, so a null written for any of them
     * comes back as null.
     */
    protected RecommendAttr(Parcel in) {
        dataType = in.readString();
        videoSource = in.readString();
        articleVideo = in.readString();
        videoDuration = in.readString();
        audioSource = in.readString();
        articleAudio = in.readString();
        audioDuration = in.readString();
        clsType = in.readString();
        circleNewsId = in.readString();
        imageUrl = in.readString();
        bgImageUrl = in.readString();
        stock = in.readString();
        stockList = in.readString();
        wenzhangpeitu = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataType);
        dest.writeString(videoSource);
        dest.writeString(articleVideo);
        dest.writeString(videoDuration);
        dest.writeString(audioSource);
        dest.writeString(articleAudio);
        dest.writeString(audioDuration);
        dest.writeString(clsType);
        dest.writeString(circleNewsId);
        dest.writeString(imageUrl);
        dest.writeString(bgImageUrl);
        dest.writeString(stock);
        dest.writeString(stockList);
        dest.writeString(wenzhangpeitu);
    }

    public static final Parcelable.Creator<RecommendAttr> CREATOR = new Parcelable.Creator<RecommendAttr>() {
        @Override
        public RecommendAttr createFromParcel(Parcel in) {
            return new RecommendAttr(in);
        }

        @Override
        public RecommendAttr[] newArray(int size) {
            return new RecommendAttr[size];
        }
    };
}
