/*
 * Mutable news item that can travel through an Android Parcel; writeToParcel and createFromParcel
 * must keep the same field order.
 */
package com.sina.ggt.httpprovider.data.quote

import android.os.Parcel
import android.os.Parcelable

data class NewsDeliver(
    var content: String,
    var title: String,
    var time: Long,
    var date: String,
    var catename: String
) : Parcelable {
    override fun describeContents(): Int {
        // Zero, since no file descriptors are written.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(title)
        parcel.writeLong(time)
        parcel.writeString(date)
        parcel.writeString(catename)
    }

    companion object CREATOR : Parcelable.Creator<NewsDeliver> {
        /**
         * Reads the fields back in the order writeToParcel wrote them; a null string throws
         * through !!.
         */
        override fun createFromParcel(parcel: Parcel): NewsDeliver {
            return NewsDeliver(
                parcel.readString()!!, parcel.readString()!!, parcel.readLong(),parcel.readString()!!,parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NewsDeliver?> {
            return arrayOfNulls(size)
        }
    }
}
