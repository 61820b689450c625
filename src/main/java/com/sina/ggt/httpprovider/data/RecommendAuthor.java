/*
 * Describes an author and parcels it field by field, with both int arrays written last. The Parcel
 * constructor mirrors writeToParcel exactly, so the two must be edited together. concern reads and
 * setConcern sets the follow flag in place, and getReadCount hands concernCount to a shared
 * formatter for display.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.ggt.httpprovider.utils.FormatterUtils;

public class RecommendAuthor implements Parcelable {
    public static final int FUNCTION_TYPE_ALL = 1;
    public static final int FUNCTION_TYPE_VIDEO = 2;
    public static final int FUNCTION_TYPE_LIVE = 3;
    public static final int FUNCTION_TYPE_AUDIO = 4;
    public static final int FUNCTION_TYPE_VIEW_POINT = 5;
    public static final int FUNCTION_TYPE_PREVIOUS_VIDEO = 6;

    public String businessType;
    public String groupCode;
    public String id;
    public String introduction;
    public String description;
    public String logo;
    public String name;
    public int status;
    public long concernCount;
    public int isConcern;
    public int isPushMessage;
    public String backImage;
    public String category;
    public String code;
    public String image;

    @Deprecated
    public int[] functionTypeList;
    public int[] functions;


    public String getReadCount() {
        // Formats concernCount; no separate read-count field exists in this class.
        return FormatterUtils.formatterReadCount(concernCount);
    }

    public RecommendAuthor() {
    }

    protected RecommendAuthor(Parcel in) {
        businessType = in.readString();
        groupCode = in.readString();
        id = in.readString();
        introduction = in.readString();
        description = in.readString();
        logo = in.readString();
        name = in.readString();
        status = in.readInt();
        concernCount = in.readLong();
        isConcern = in.readInt();
        isPushMessage = in.readInt();
        backImage = in.readString();
        category = in.readString();
        code = in.readString();
        image = in.readString();
        // createIntArray returns null for an array written as null, so either array may be null
        // after unparceling.
        functionTypeList = in.createIntArray();
        functions = in.createIntArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(businessType);
        dest.writeString(groupCode);
        dest.writeString(id);
        dest.writeString(introduction);
        dest.writeString(description);
        dest.writeString(logo);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeLong(concernCount);
        dest.writeInt(isConcern);
        dest.writeInt(isPushMessage);
        dest.writeString(backImage);
        dest.writeString(category);
        dest.writeString(code);
        dest.writeString(image);
        dest.writeIntArray(functionTypeList);
        dest.writeIntArray(functions);
    }

    public boolean concern() {
        // Only 1 counts as followed; any other value, including the default 0, does not.
        return isConcern == 1;
    }

    public void setConcern() {
        // Sets the flag to followed without changing concernCount; there is no matching method
        // here to clear it.
        isConcern = 1;
    }

    public static final Creator<RecommendAuthor> CREATOR = new Creator<RecommendAuthor>() {
        @Override
        public RecommendAuthor createFromParcel(Parcel in) {
            return new RecommendAuthor(in);
        }

        @Override
        public RecommendAuthor[] newArray(int size) {
            return new RecommendAuthor[size];
        }
    };
}
