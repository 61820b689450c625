/*
 * Holds one recommended item with its attributes, author and extension data, and parcels it so it
 * can be passed between components. writeToParcel and the Parcel constructor walk the same
 * twenty-two fields in the same order, nesting the three Parcelable objects through
 * writeParcelable. labels, columnBeans, isLoadedVideoUrl and hightlightFields are not part of that
 * sequence, so an instance rebuilt from a Parcel has them at their defaults.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecommendInfo implements Parcelable {
    public RecommendAttr attribute;
    public RecommendAuthor author;
    public long baseHitCount;
    public long basePraisesCount;
    public List<String> columnCodes;
    public long hitCount;
    public String newsId;
    public long isSupport;
    public long praisesCount;
    public long reviewCount;
    public long showTime;
    public long sortTimestamp;
    public long publishTime;
    public String source;
    public String title;
    public String content;
    public String introduction;
    public int topNum;
    public int topStatus;
    public RecommendExtInfo ext;
    public int isShowColumn;
    public String sensorType;
    public List<RecommendLabel> labels;
    public List<RecommendColumn> columnBeans;
    public boolean isLoadedVideoUrl;
    //高亮显示关键字
    public HightLightFields hightlightFields;

    public RecommendInfo() {
    }

    public boolean isTop() {
        // Only topStatus 1 makes this true; topNum is not consulted.
        return topStatus == 1;
    }

    public boolean supports() {
        // isSupport is a long compared against 1, so 0 or any other value means not supported.
        return 1 == isSupport;
    }

    protected RecommendInfo(Parcel in) {
        // Each nested object is read with its own class loader, matching the class name that
        // writeParcelable stored; a null written for attribute, author or ext reads back as null.
        attribute = in.readParcelable(RecommendAttr.class.getClassLoader());
        author = in.readParcelable(RecommendAuthor.class.getClassLoader());
        baseHitCount = in.readLong();
        basePraisesCount = in.readLong();
        columnCodes = in.createStringArrayList();
        hitCount = in.readLong();
        newsId = in.readString();
        isSupport = in.readLong();
        praisesCount = in.readLong();
        reviewCount = in.readLong();
        showTime = in.readLong();
        sortTimestamp = in.readLong();
        publishTime = in.readLong();
        source = in.readString();
        title = in.readString();
        content = in.readString();
        introduction = in.readString();
        topNum = in.readInt();
        topStatus = in.readInt();
        // RecommendExtInfo must itself be Parcelable with a CREATOR for this read to work.
        ext = in.readParcelable(RecommendExtInfo.class.getClassLoader());
        isShowColumn = in.readInt();
        sensorType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects go first and ext sits between topStatus and isShowColumn; the constructor
        // depends on exactly this order.
        dest.writeParcelable(attribute, flags);
        dest.writeParcelable(author, flags);
        dest.writeLong(baseHitCount);
        dest.writeLong(basePraisesCount);
        dest.writeStringList(columnCodes);
        dest.writeLong(hitCount);
        dest.writeString(newsId);
        dest.writeLong(isSupport);
        dest.writeLong(praisesCount);
        dest.writeLong(reviewCount);
        dest.writeLong(showTime);
        dest.writeLong(sortTimestamp);
        dest.writeLong(publishTime);
        dest.writeString(source);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(introduction);
        dest.writeInt(topNum);
        dest.writeInt(topStatus);
        dest.writeParcelable(ext, flags);
        dest.writeInt(isShowColumn);
        dest.writeString(sensorType);
    }

    public static final Creator<RecommendInfo> CREATOR = new Creator<RecommendInfo>() {
        @Override
        public RecommendInfo createFromParcel(Parcel in) {
            return new RecommendInfo(in);
        }

        @Override
        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };
}
