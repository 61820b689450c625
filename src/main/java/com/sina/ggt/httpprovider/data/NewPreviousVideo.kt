/*
 * Holds one video period record that Gson fills from JSON, with several fields mapped from
 * differently named keys. Getters derive a tag, live flags and a play URL from the nested room
 * video. Parcel support writes the fields in a fixed order, and the creator reads them back in
 * that same order, with an int marker before each nullable nested object.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NewPreviousVideo(
    @SerializedName("coverImage")
    var img: String = "",
    @SerializedName("createTime")
    var createdAt: Long = 0,
    var createUser: String = "",
    var introduction: String = "",
    @SerializedName("periodName")
    var title: String = "",
    var periodNo: String = "",
    var roomNo: String = "",
    var sortNum: Int = 0,
    var status: Int = 0,
    var shareImg: String = "",
    @SerializedName("updateTime")
    var date: Long = 0,
    var updateUser: String = "",
    var roomVideo: NewRoomVideo? = null,
    var attribute: PeriodAttribute? = null
) : Parcelable {

    /**
     * Joins the room and period numbers, so roomNo "12" and periodNo "3" give "12_3".
     */
    val videoTag: String
        get() = roomNo + "_" + periodNo

    /**
     * False when roomVideo or its type is null; otherwise the type is compared with
     * NewLiveRoom.TEXT_LIVE.
     */
    val isTextLive: Boolean
        get() = roomVideo?.type?.equals(NewLiveRoom.TEXT_LIVE) ?: false

    /**
     * A null roomVideo yields false, because null never equals 1.
     */
    val isVideoLive: Boolean
        get() = roomVideo?.status == 1

    fun getVideo():String? {
        // Empty string when there is no room video; otherwise whatever playingURL holds.
        return if(roomVideo == null)"" else roomVideo?.playingURL
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order must match the read order in createFromParcel, so a new field has to be
        // added at the same position in both.
        parcel.writeString(img)
        parcel.writeLong(createdAt)
        parcel.writeString(createUser)
        parcel.writeString(introduction)
        parcel.writeString(title)
        parcel.writeString(periodNo)
        parcel.writeString(roomNo)
        parcel.writeInt(sortNum)
        parcel.writeInt(status)
        parcel.writeString(shareImg)
        parcel.writeLong(date)
        parcel.writeString(updateUser)
        // A 1/0 marker precedes each nullable nested object
        val video = roomVideo
        if (video != null) {
            parcel.writeInt(1)
            video.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val periodAttribute = attribute
        if (periodAttribute != null) {
            parcel.writeInt(1)
            periodAttribute.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<NewPreviousVideo> {
        override fun createFromParcel(parcel: Parcel): NewPreviousVideo {
            return NewPreviousVideo(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                //先读取了基本数据类型，然后读取NewRoomVideo
                if (parcel.readInt() != 0) NewRoomVideo.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) PeriodAttribute.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<NewPreviousVideo?> {
            return arrayOfNulls(size)
        }
    }

}
