/*
 * Carries a box's server time, id, gifts and optional fan GiftInfo, and flattens them into a
 * Parcel. writeToParcel writes serverTime, boxId, the gift count, each gift and then a presence
 * flag with the GiftInfo; createFromParcel reads them back in that order. Nested objects carry no
 * type marker, so both sides must match exactly.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable

data class BoxInfo(
        var serverTime: Long = 0L,
        var boxId: String = "",
        var boxGifts: ArrayList<BoxGiftInfo> = arrayListOf<BoxGiftInfo>(),
        var fanGiftDTO: GiftInfo? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BoxInfo> {
            override fun createFromParcel(source: Parcel): BoxInfo {
                val currentTime = source.readLong()
                // writeToParcel writes boxId from a non-null String, so a null here means a
                // mismatched parcel and throws.
                val boxId = source.readString()!!

                val count = source.readInt()
                val boxGifts = ArrayList<BoxGiftInfo>(count)
                // A count of 0 gives an empty list.
                for (i in 0 until count) {
                    boxGifts.add(BoxGiftInfo.CREATOR.createFromParcel(source))
                }

                val hasFanGift = source.readInt()
                // Flag 0 means no fan gift was written, so nothing more is read.
                val fanGift = if (hasFanGift == 0) null else {
                    GiftInfo.CREATOR.createFromParcel(source)
                }
                return BoxInfo(currentTime, boxId, boxGifts, fanGift)
            }

            override fun newArray(size: Int): Array<BoxInfo?> {
                return arrayOfNulls<BoxInfo>(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(serverTime)
        parcel.writeString(boxId)
        parcel.writeInt(boxGifts.size)
        boxGifts.forEach { it.writeToParcel(parcel, 0) }

        if (fanGiftDTO == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fanGiftDTO!!.writeToParcel(parcel, 0)
        }
    }

}
