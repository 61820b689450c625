/*
 * Holds a bulletin's text, a comma-separated image list and a creation time, and carries them
 * through a Parcel. writeToParcel and CREATOR must use the same field order.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class Bulletin(var content: String?, var images: String?, var createTime: Long) : Parcelable {
    fun getImagesCount(): Int {
        // Null or empty images gives 0; otherwise the comma-separated parts are counted, so "a,b,"
        // counts 3 because the trailing empty part is kept.
        return if (TextUtils.isEmpty(images)) 0 else images!!.split(",").size
    }

    fun getImagesArray(): List<String> {
        return if (TextUtils.isEmpty(images)) {
            emptyList()
        } else {
            images!!.split(",")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(images)
        dest.writeLong(createTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bulletin> {
            override fun createFromParcel(source: Parcel): Bulletin {
                // Reads the fields in the order writeToParcel wrote them: content, images,
                // createTime.
                return Bulletin(source.readString(), source.readString(), source.readLong())
            }

            override fun newArray(size: Int): Array<Bulletin?> {
                return arrayOfNulls(size)
            }

        }
    }
}
