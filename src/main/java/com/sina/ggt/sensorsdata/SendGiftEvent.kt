/*
 * Parcelable set of gift properties read by sendGiftEvent and openPackageEvent; each field
 * defaults to empty.
 */
package com.sina.ggt.sensorsdata

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SendGiftEvent(
    var source: String = "",//来源
    var code: String = "",
    var publisherId: String = "",//主播号
    var roomId: String = "",//直播id
    var quantity: String = ""//礼物个数
) : Parcelable
