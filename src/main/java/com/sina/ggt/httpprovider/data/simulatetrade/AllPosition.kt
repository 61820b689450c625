/*
 * A mutable stock-position record that can be passed between Android components as a Parcel.
 * writeToParcel writes every field in constructor order, and CREATOR.createFromParcel reads them
 * back in that same order. Any field added, removed or reordered must change both sides together,
 * or later reads pick up the wrong values.
 */
package com.sina.ggt.httpprovider.data.simulatetrade

import android.os.Parcel
import android.os.Parcelable
import com.lorneza.data.Stock

data class AllPosition(
        var market: String? = null,
        var stockName: String? = null,
        var stockCode: String? = null,
        var holdNum: String? = null,
        var basePrice: String? = null,
        var availableNum: String? = null,
        var stock: Stock? = null,
        var dealAssertTotal: String? = null,
        var showViewStub: Boolean? = false,
        var idLoacl: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The nullable Stock goes through writeParcelable with the caller's flags. Strings rely on
     * writeString, which also accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(market)
        parcel.writeString(stockName)
        parcel.writeString(stockCode)
        parcel.writeString(holdNum)
        parcel.writeString(basePrice)
        parcel.writeString(availableNum)
        parcel.writeParcelable(stock, flags)
        parcel.writeString(dealAssertTotal)
        // A presence flag precedes the value of the nullable boolean
        val showViewStub = this.showViewStub
        // For example, true writes 1,1, false writes 1,0, and null writes only a single 0.
        if (showViewStub != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showViewStub) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(idLoacl)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild AllPosition instances.
     */
    companion object CREATOR : Parcelable.Creator<AllPosition> {
        override fun createFromParcel(parcel: Parcel): AllPosition {
            // The arguments are positional, so their order must mirror writeToParcel exactly.
            // AllPosition's class loader is used to resolve the nested Stock.
            return AllPosition(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable<Stock>(AllPosition::class.java.classLoader),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        // The second int is read only when the presence flag is nonzero. This
                        // keeps the reader in step with the one or two ints that were written.
                        parcel.readInt() != 0
                    } else {
                        null
                    },
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AllPosition?> {
            return arrayOfNulls(size)
        }
    }
}
