/*
 * Holds a market sector's quote data with its sub-stocks and carries it across Android components
 * as a Parcel. writeToParcel writes the fields in a fixed order, and CREATOR reads them back in
 * exactly that order to rebuild the object.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

data class QuoteSector(
        var name: String = "",
        val id: String = "",
        val code: String = "",
        val market: String = "",
        val type: String = "",
        var introduction: String = "",
        val updateTime: Long = DateTime().millis,
        val upDown: Double = 0.0,
        var subStocks: List<SubStock> = emptyList()
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(id)
        dest.writeString(code)
        dest.writeString(market)
        dest.writeString(type)
        dest.writeString(introduction)
        dest.writeLong(updateTime)
        dest.writeDouble(upDown)
        // The count is written before the elements so that createFromParcel knows how many
        // SubStock entries follow. An empty list writes 0 and nothing more.
        dest.writeInt(subStocks.size)
        subStocks.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuoteSector> {
            override fun createFromParcel(parcel: Parcel): QuoteSector {
                // Reads must follow the write order in writeToParcel. A null string here throws
                // because of the non-null assertion.
                val name = parcel.readString()!!
                val id = parcel.readString()!!
                val code = parcel.readString()!!
                val market = parcel.readString()!!
                val type = parcel.readString()!!
                // The sixth string is the introduction, which is held locally as desc.
                val desc = parcel.readString()!!
                val updateTime = parcel.readLong()
                val upDown = parcel.readDouble()
                val size = parcel.readInt()
                val subStocks = mutableListOf<SubStock>()
                repeat(size) {
                    // Each SubStock is read from the same parcel, so SubStock's own read and write
                    // must use the same bytes.
                    subStocks.add(SubStock.CREATOR.createFromParcel(parcel))
                }
                return QuoteSector(name, id, code, market, type, desc, updateTime, upDown, subStocks)
            }

            override fun newArray(size: Int) = arrayOfNulls<QuoteSector>(size)
        }
    }
}
