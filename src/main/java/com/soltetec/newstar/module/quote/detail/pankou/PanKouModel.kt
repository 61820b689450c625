/*
 * Holds seventeen display strings for a quote panel and makes them Parcelable by hand.
 * writeToParcel writes the fields in declaration order. PanKouModelCreator reads them back in that
 * same order through the primary constructor, so the two lists must stay aligned whenever a field
 * is added, removed or moved. The no-arg constructor fills every field with an empty string, so
 * callers can set only the values they have.
 */
package com.soltetec.newstar.module.quote.detail.pankou

import android.os.Parcel
import android.os.Parcelable

data class PanKouModel(var todayOpens: String,//今开
                       var yesterdayClose: String,//昨收
                       var highest: String,//最高
                       var lowest: String, //最低
                       var volume: String,// 成交量
                       var turnover: String,//成交额
                       var turnoverRate: String,//换手率
                       var per: String, //市盈率
                       var worth: String,//总市值
                       var outerDisk: String,//外盘
                       var insideDisk: String,//内盘
                       var amplitude: String,//振幅
                       var circulationWorth: String,//流通市值
                       var up: String,//涨停价
                       var level: String,//委比
                       var down: String,//跌停价
                       var averagePrice: String//均价
) : Parcelable {
    /**
     * Passes one empty string per primary field, seventeen in total; adding a field means adding
     * one here too.
     */
    constructor() : this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the wire format: the nth string written is the nth string read in
     * createFromParcel, and flags are not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(todayOpens)
        parcel.writeString(yesterdayClose)
        parcel.writeString(highest)
        parcel.writeString(lowest)
        parcel.writeString(volume)
        parcel.writeString(turnover)
        parcel.writeString(turnoverRate)
        parcel.writeString(per)
        parcel.writeString(worth)
        parcel.writeString(outerDisk)
        parcel.writeString(insideDisk)
        parcel.writeString(amplitude)
        parcel.writeString(circulationWorth)
        parcel.writeString(up)
        parcel.writeString(level)
        parcel.writeString(down)
        parcel.writeString(averagePrice)
    }

    class PanKouModelCreator : Parcelable.Creator<PanKouModel> {
        /**
         * Reads strings by position only, so a mismatch with writeToParcel shifts every later
         * value into the wrong field without raising any error.
         */
        override fun createFromParcel(parcel: Parcel): PanKouModel {
            return PanKouModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        /**
         * Returns an array of nulls for the framework to fill when unparcelling arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<PanKouModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PanKouModel> = PanKouModelCreator()
    }
}
