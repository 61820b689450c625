/*
 * Describes one gift in a box by boxSort, delayMinute and status, and moves it through an Android
 * Parcel as three ints.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable

data class BoxGiftInfo(
        var boxSort: Int = 0,
        var delayMinute: Int = 0,
        //0 不可用，1 可用，2 已领取
        var status: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BoxGiftInfo> {
            // Reads the ints in the order writeToParcel writes them; changing one side alone
            // shifts every field.
            override fun createFromParcel(parcel: Parcel): BoxGiftInfo {
                return BoxGiftInfo(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<BoxGiftInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each check compares one status code, so a value outside 0 to 2 fails all three.
     */
    fun available(): Boolean {
        return status == 1
    }

    fun unAvailable(): Boolean {
        return status == 0
    }

    fun availabled(): Boolean {
        return status == 2
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * BoxInfo also calls this for each gift, so this layout is part of BoxInfo's parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(boxSort)
        parcel.writeInt(delayMinute)
        parcel.writeInt(status)
    }
}
