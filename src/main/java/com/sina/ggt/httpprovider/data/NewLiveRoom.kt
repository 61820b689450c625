/*
 * Holds one live room record, filled from JSON by Gson under the serialized names, and passes it
 * between Android components as a Parcelable. The room's schedule flags read roomType. The video
 * flags read type and status from the nested roomVideo, so they are false or null when roomVideo
 * is absent. writeToParcel and Creator.createFromParcel must keep the same field order, and each
 * nullable nested object is preceded by a 1 or 0 presence int.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NewLiveRoom(
    var baseFocus: Int = 0,
    var bindStatus: Int = 0,
    var companyId: Int = 0,
    var headImage: String = "",
    @SerializedName("image")
    var videoCover: String = "",
    var introduction: String = "",
    var maxOnline: Int = 0,
    var onlineUser: Int = 0,
    var periodBean: NewPreviousVideo? = null,
    var attribute: Attribute? = null,
    @SerializedName("roomName")
    var title: String = "",
    @SerializedName("roomNo")
    var roomId: String = "",
    @SerializedName("roomVideoBean")
    var roomVideo: NewRoomVideo? = null,
    @SerializedName("teacher")
    var teacher: Teacher? = null,
    var settings: String = "",
    var thumb: String = "",
    var roomType: Int = -1
) : Parcelable {
    companion object {
        /**
         * These status codes are compared against type in livingStatus and against status in
         * isLivingState.
         */
        val STATUS_RECORDED = 0
        val STATUS_LIVE = 1
        val STATUS_PROGRAMME = 2
        val STATUS_COURSE = 3
        val STATUS_TEXT_LIVE = 4

        /**
         * These values match STATUS_RECORDED and STATUS_LIVE; isTextLive compares TEXT_LIVE with
         * type, while isVideo and isText compare with status.
         */
        val TEXT_LIVE = 0
        val VIDEO_LIVE = 1

        @JvmField
        val CREATOR: Parcelable.Creator<NewLiveRoom> = Creator()
    }

    class Creator : Parcelable.Creator<NewLiveRoom> {
        override fun createFromParcel(parcel: Parcel): NewLiveRoom {
            // Arguments are read in the order writeToParcel writes them. A presence int of 0 means
            // the nested creator is skipped and no bytes are consumed for that object.
            return NewLiveRoom(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) NewPreviousVideo.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) Attribute.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) NewRoomVideo.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) Teacher.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NewLiveRoom?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * roomType defaults to -1, so a room whose JSON has no roomType matches none of isOrder,
     * isLiving, isPeriod or isLivingEnd.
     */
    val isOrder: Boolean
        get() = roomType == 0

    val isLiving: Boolean
        get() = roomType == 1

    val isPeriod: Boolean
        get() = roomType == 2

    val isLivingEnd: Boolean
        get() = roomType == 3

    /**
     * A room with no roomVideo counts as text live. type is null then, so the TEXT_LIVE
     * comparison alone would be false.
     */
    val isTextLive: Boolean
        get() = roomVideo == null || type == TEXT_LIVE

    /**
     * Without a roomVideo, status is null, so this is false.
     */
    val isLivingState: Boolean
        get() = status == STATUS_LIVE

    /**
     * Setting does nothing when roomVideo is null; status behaves the same way.
     */
    var type: Int?
        get() = roomVideo?.type
        set(value) {
            roomVideo?.type = value
        }

    val isVideo: Boolean
        get() = status == VIDEO_LIVE

    val isText: Boolean
        get() = status == TEXT_LIVE

    var status: Int?
        get() = roomVideo?.status
        set(value) {
            roomVideo?.status = value
        }

    /**
     * For example, a roomVideo with type 1 and status 1 gives isTextLive false and isLivingState
     * true, so the result is true; with no roomVideo, isTextLive is true and the result is false.
     */
    val isVideoLive: Boolean
        get() = !isTextLive && isLivingState

    fun videoLiving(): Boolean {
        return livingStatus() && isVideo
    }

    /**
     * This is true when status is 1 and type is anything other than 1; with no roomVideo, isVideo
     * is false.
     */
    fun videoPeriod(): Boolean {
        return !livingStatus() && isVideo
    }

    private fun livingStatus(): Boolean {
        return type == STATUS_LIVE
    }

    /**
     * Returns an empty string rather than null when there is no roomVideo.
     */
    val video: String?
        get() = if (roomVideo == null) "" else roomVideo?.playingURL

    /**
     * Returns an empty string when there is no periodBean; periodCover does the same.
     */
    val periodNo: String
        get() = if (periodBean == null) "" else periodBean!!.periodNo

    val periodCover: String
        get() = if (periodBean == null) "" else periodBean!!.img

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nested object is written with flags 0 right after its presence int, so the order here
     * fixes the byte layout that createFromParcel expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(baseFocus)
        parcel.writeInt(bindStatus)
        parcel.writeInt(companyId)
        parcel.writeString(headImage)
        parcel.writeString(videoCover)
        parcel.writeString(introduction)
        parcel.writeInt(maxOnline)
        parcel.writeInt(onlineUser)
        if (periodBean != null) {
            parcel.writeInt(1)
            periodBean?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (attribute != null) {
            parcel.writeInt(1)
            attribute?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(roomId)
        if (roomVideo != null) {
            parcel.writeInt(1)
            roomVideo?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (teacher != null) {
            parcel.writeInt(1)
            teacher?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(settings)
        parcel.writeString(thumb)
        parcel.writeInt(roomType)
    }

}
