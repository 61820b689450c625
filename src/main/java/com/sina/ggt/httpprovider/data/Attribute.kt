/*
 * Carries a nullable string, a device width and height and a push type through a Parcel, so an
 * instance can be passed in Android Intents or Bundles.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable

data class Attribute(
        var fenImage: String?,
        var deviceWidth: Int,
        var deviceHeight: Int,
        /**
         * 1 录屏
         */
        var pushType: Int //推送类型


) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Attribute> {
        /**
         * Reads the fields in the same order that writeToParcel writes them, so reordering either
         * side puts values into the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): Attribute {
            return Attribute(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Attribute?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * True only when pushType is 1, so any other value, including 0, yields false.
     */
    fun isScreenRecord(): Boolean {
        return pushType == 1 //录屏类型
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fenImage)
        parcel.writeInt(deviceWidth)
        parcel.writeInt(deviceHeight)
        parcel.writeInt(pushType)
    }

    override fun describeContents(): Int {
        return 0
    }
}
