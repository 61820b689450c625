package com.sina.ggt.httpprovider.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 直播间老师或助理。id marks the role where the client builds it: 1 teacher, 2 first assistant,
 * 3 other assistant.
 */
@Parcelize
data class LiveRoomTeacher(
    var id: Int = 0,
    var teacherNo: String = "",
    var teacherName: String = "",
    var photoUrl: String = "",
    var introduction: String = "",
    var title: String = "",
    var roomNo: String = "",
    var companyId: String = ""
) : Parcelable
