/*
 * Carries three tracking strings (position, type, columnName) through a Parcel so they can pass
 * between Android components. writeToParcel writes the strings in a fixed order, and CREATOR reads
 * them back in that same order.
 */
package com.soltetec.newstar.module.webview.data

import android.os.Parcel
import android.os.Parcelable

import com.soltetec.newstar.provider.data.INoproguard

class ShareTrackData(val position: String, val type: String, val columnName:String) : Parcelable, INoproguard {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(position)
        parcel.writeString(type)
        parcel.writeString(columnName)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShareTrackData> = object : Parcelable.Creator<ShareTrackData> {
            override fun createFromParcel(parcel: Parcel): ShareTrackData {
                // The reads follow the write order position, type, columnName. Each !! throws if
                // the parcel held a null string.
                return ShareTrackData(parcel.readString()!!, parcel.readString()!!,parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ShareTrackData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
