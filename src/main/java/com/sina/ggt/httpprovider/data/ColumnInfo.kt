/*
 * Describes a column with its follow state and follower count, and packs it into a Parcel field by
 * field. writeToParcel writes the nested NewsAttr first and then each constructor field, and
 * CREATOR reads them back in that same order, so adding or moving a field needs a change in both
 * places. Properties declared in the class body are not parcelled.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import com.sina.ggt.httpprovider.utils.FormatterUtils

data class ColumnInfo(
    val attributes: NewsAttr,
    val backImage: String,
    val category: String,
    val code: String,
    val columnType: Int,
    var concernCount: Long,//专栏关注数
    val count: Int,
    val coverImage: String,
    val description: String,
    val image: String,
    val introduction: String,//专栏简介
    var isConcern: Int,//是否关注此专栏
    val isPushMessage: Int,
    val name: String,
    val refType: String?,
    val summary: String
) : Parcelable {
    /**
     * Declared outside the constructor, so these are left out of equals, hashCode, copy and the
     * parcel, and come back as empty strings after unparcelling.
     */
    var trackTitle: String = ""
    var trackSource: String = ""
    val newsId: String = ""
    val newsTitle: String = ""

    /**
     * Only the value 1 counts as followed; 0 or any other value gives false.
     */
    fun isFocus(): Boolean {
        return isConcern == 1
    }

    /**
     * Formatted again on every read, so it follows changes to the mutable concernCount.
     */
    val followCount: String get() {
        return FormatterUtils.formatterReadCount(concernCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        attributes.writeToParcel(dest, 0)
        dest.writeString(backImage)
        dest.writeString(category)
        dest.writeString(code)
        dest.writeInt(columnType)
        dest.writeLong(concernCount)
        dest.writeInt(count)
        dest.writeString(coverImage)
        dest.writeString(description)
        dest.writeString(image)
        dest.writeString(introduction)
        dest.writeInt(isConcern)
        dest.writeInt(isPushMessage)
        dest.writeString(name)
        dest.writeString(refType)
        dest.writeString(summary)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ColumnInfo> {
            override fun createFromParcel(source: Parcel): ColumnInfo {
                // Non-null strings are asserted with !!, so a null in any of those slots throws;
                // only refType may come back null.
                return ColumnInfo(
                    NewsAttr.CREATOR.createFromParcel(source),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readLong(),
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ColumnInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
