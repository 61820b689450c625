package com.sina.ggt.httpprovider.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 沪深排行请求。allAEi 为榜单代码（1101 为涨跌幅榜），sort 为 0 降序、1 升序。
 */
@Parcelize
data class HSRankQuoteRequest(
    val allAEi: Int,
    val sort: Int = 0,
    val start: Int = 0,
    val count: Int = 20
) : Parcelable
