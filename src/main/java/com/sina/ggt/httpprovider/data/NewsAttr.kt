/*
 * Carries a news item's attribute strings and an optional StockInfo list across Android Parcels.
 * writeToParcel writes the six strings and then the list in a fixed order.
 * CREATOR.createFromParcel reads them back in that same order, so any added or reordered field has
 * to change on both sides together.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable

data class NewsAttr(
        val audioSource: String? = "",
        val circleNewsId: String?,
        val dataType: String?,
        val imageUrl: String?,
        val instrumentList: String?,
        val stockList: String?,
        val stock: List<StockInfo>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.audioSource)
        dest.writeString(this.circleNewsId)
        dest.writeString(this.dataType)
        dest.writeString(this.imageUrl)
        dest.writeString(this.instrumentList)
        dest.writeString(this.stockList)
        // 1 marks a non-null list, followed by its size and items; 0 marks null
        if (this.stock != null) {
            dest.writeInt(1)
            dest.writeInt(this.stock.size)
            for(stockInfo in this.stock) {
                // Each item writes itself with flags 0, and the read side calls StockInfo.CREATOR
                // once per item, so both must use the same bytes.
                stockInfo.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewsAttr> {
            override fun createFromParcel(source: Parcel): NewsAttr {
                // The constructor below receives this value explicitly, so a null read here
                // replaces the empty-string default of audioSource.
                val audioSource = source.readString()
                val circleNewsId = source.readString()
                val dataType = source.readString()
                val imageUrl = source.readString()
                val instrumentList = source.readString()
                val stockList = source.readString()
                var stock : ArrayList<StockInfo>? = null
                if(source.readInt() !=0 ) {
                    var size = source.readInt()
                    stock = ArrayList<StockInfo>(size)
                    // Counts size down to zero, so a size of 3 reads three StockInfo entries; a 0
                    // flag leaves stock null rather than empty.
                    while(size != 0) {
                        stock.add(StockInfo.CREATOR.createFromParcel(source))
                        --size
                    }
                }
                return NewsAttr(audioSource, circleNewsId, dataType, imageUrl, instrumentList, stockList, stock)
            }

            override fun newArray(size: Int): Array<NewsAttr?> {
                return arrayOfNulls(size)
            }
        }
    }
}
