/*
 * Parcelable holder for the properties gainBoxEvent sends; every field defaults to an empty
 * string.
 */
package com.sina.ggt.sensorsdata

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GainBoxEvent(
    var source: String = "",//来源
    var code: String = "",
    var publisherId: String = "",//主播号
    var roomId: String = "",//直播id
    var number: String = ""//主播展示号
) : Parcelable
