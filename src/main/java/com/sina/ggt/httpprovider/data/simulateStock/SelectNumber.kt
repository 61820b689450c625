package com.sina.ggt.httpprovider.data.simulateStock

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 下单手数选项。selectable 由可用资金决定，selected 为当前选中项。
 */
@Parcelize
data class SelectNumber(
    var number: Int,
    var selectable: Boolean,
    var selected: Boolean
) : Parcelable
