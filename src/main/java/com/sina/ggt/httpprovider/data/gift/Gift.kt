/*
 * Holds one gift's display and sending data and passes it between Android components as a
 * Parcelable. writeToParcel writes the twelve properties in constructor order, and CREATOR reads
 * them back in that same order, so the two lists must change together. A nested request type
 * groups the fields for sending a gift.
 */
package com.sina.ggt.httpprovider.data.gift

import android.os.Parcel
import android.os.Parcelable

data class Gift(
    val giftIcon: String = "",
    var nickname: String = "",
    val giftName: String = "",
    val giftCode: String = "",
    var giftNumber: Int = 0,
    val giftEffect: String = "",
    var photoUrl: String = "",
    val fanCard: String = "",
    var choose: Boolean = false,
    var formLocal: Boolean = false,
    var localSendCount: Int,

    var roomToken:String): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Gift> {
            override fun createFromParcel(parcel: Parcel): Gift {
                // Arguments are positional and must follow the write order in writeToParcel; each
                // !! makes a null string read from the parcel throw rather than build a Gift.
                return Gift(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Gift?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Caps the display text, so 150 gives "99+" while 99 gives "99".
     */
    fun gainGiftNumber(): String {
        return if (giftNumber > 99) {
            "99+"
        } else {
            "$giftNumber"
        }
    }

    data class SendGiftReq(var concernCode: String, var periodNo: String, var giftCode: String, var giftNumber: Int, var concernType: Int = 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(giftIcon)
        parcel.writeString(nickname)
        parcel.writeString(giftName)
        parcel.writeString(giftCode)
        parcel.writeInt(giftNumber)
        parcel.writeString(giftEffect)
        parcel.writeString(photoUrl)
        parcel.writeString(fanCard)
        /**
         * Written as 1 or 0 because createFromParcel reads any nonzero int back as true.
         */
        parcel.writeInt(if (choose) 1 else 0)
        parcel.writeInt(if (formLocal) 1 else 0)
        parcel.writeInt(localSendCount)
        parcel.writeString(roomToken)

    }

    override fun describeContents(): Int {
        return 0
    }
}
