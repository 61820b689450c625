/*
 * Models one live-room comment that Gson builds from JSON, with several properties renamed through
 * SerializedName, and that Android passes between components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. The nullable nested
 * parentInfo and textImageJson are each preceded by an int flag of 1 or 0. Small predicates
 * classify a comment by userType, dataType, messageType and parentInfo. equals and hashCode cover
 * every field, recursing into the parent comment.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and any JSON field that is absent keeps the default shown here.
 */
data class NewLiveComment(
  @SerializedName("createDate")
  var time: Long = 0,
  var createUser: String = "",
  /**
   * 1 普通观点
   */
  var dataType: Int = 0,
  @SerializedName("message")
  var content: String = "",
  var messageNo: String = "",
  var messageType: String = "",
  // 只有nickName为空则取realName
  @SerializedName("nickName")
  var userName: String = "",
  var realName: String = "",
  var parentInfo: NewLiveComment? = null,// 被回复人的评论内容，有值则代表是回复
  var parentType: String = "",
  var periodNo: String = "",
  @SerializedName("photoUrl")
  var userAvatar: String? = "",
  var roomNo: String = "",
  var sequenceNo: Long = 0,
  /**
   * 0: 老师
   */
  var userType: Int = -1,
  var visibleType: String = "",
  /**
   * 粉丝关系
   */
  var isConcern: Int = 0,
  var textSize: Float = 0F,
  var textImageJson: TextImageJson? = null,
  var fanCard: String = "",
  var roomToken: String = "",
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<NewLiveComment> = object : Parcelable.Creator<NewLiveComment> {
      override fun createFromParcel(parcel: Parcel): NewLiveComment {
        // Arguments are read positionally in the exact order writeToParcel writes them. Each
        // readString()!! assumes the writer stored a non-null string; only userAvatar is read as
        // nullable.
        return NewLiveComment(
          parcel.readLong(),
          parcel.readString()!!,
          parcel.readInt(),
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.takeIf { it.readInt() != 0 }?.let {
            // Calls this same creator recursively, so a reply whose parent is itself a reply is
            // restored to the full depth that was written.
            createFromParcel(it)
          },
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString(),
          parcel.readString()!!,
          parcel.readLong(),
          parcel.readInt(),
          parcel.readString()!!,
          parcel.readInt(),
          parcel.readFloat(),
          parcel.takeIf { it.readInt() != 0 }?.let {
            // A flag of 0 leaves textImageJson null. Otherwise TextImageJson's own creator
            // consumes its portion of the parcel before fanCard is read.
            TextImageJson.CREATOR.createFromParcel(it)
          },
          parcel.readString()!!,
          parcel.readString()!!
        )
      }

      // Parcelable.Creator requires this; it returns an empty array of the requested size.
      override fun newArray(size: Int): Array<NewLiveComment?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * 文本
     */
    const val TYPE_TEXT = "text"

    /**
     * 图片
     */
    const val TYPE_IMG = "img"

    /**
     * 语音
     */
    const val TYPE_VOICE = "voice"

    /**
     * 点赞
     */
    const val TYPE_THUMB_UP = "thumb_up"

    /**
     * 进入
     */
    const val TYPE_ENTER = "enter"

    const val TYPE_TEXT_IMAGE = "text_json"

    /**
     * 关注
     */
    const val TYPE_FOLLOW = "follow"

    /***
     * 分享
     */
    const val TYPE_SHARE = "share"

    /**
     * 新闻
     */
    const val LINK_NEWS = "link_news"

    /**
     * 系统通告
     */
    const val TYPE_SYSTEM_ANNOUNCEMENT = "system_announcement"

    /**
     * 操盘
     */
    const val TYPE_STRATEGY = "strategy"

    /**
     * 脚本
     */
    const val TYPE_SCRIPT = "script"

  }

  //系统通告
  fun isSystemMessage(): Boolean = TYPE_SYSTEM_ANNOUNCEMENT == messageType

  /**
   * Joins time, messageNo and content with underscores. For example, time 1000, messageNo "m1" and
   * content "hi" give "1000_m1_hi".
   */
  fun getTag() = "${time}_${messageNo}_${content}"

  /**
   * 老师评论
   */
  fun isTeacherComment(): Boolean {
    return userType == 0
  }

  fun isTeacherViewComment(): Boolean {
    // A teacher viewpoint needs both userType 0 (teacher) and dataType 1 (ordinary viewpoint).
    return userType == 0 && dataType == 1
  }

  fun isReplyComment(): Boolean {
    // Counts as a reply only when a parent exists and its userName is non-empty. A parent that
    // carries only a realName returns false.
    return parentInfo?.userName.isNullOrEmpty().not()
  }

  // 是否为默认头像
  fun isUserLogoDefault(): Boolean {
    // Exact string comparison, so a null avatar returns false.
    return "https://upload.example/production/base/default.png" == userAvatar
  }

  val displayName: String get() {
    // TextUtils.isEmpty is true for null or "", so an empty nickname falls back to realName, which
    // may itself be empty.
    return if (!TextUtils.isEmpty(userName)) userName else realName
  }


  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeLong(time)
      writeString(createUser)
      writeInt(dataType)
      writeString(content)
      writeString(messageNo)
      writeString(messageType)
      writeString(userName)
      writeString(realName)
      // The flag int must come before the nested comment so the reader knows whether to recurse;
      // writing the parent recursively mirrors the recursive read.
      parentInfo?.let {
        writeInt(1)
        it.writeToParcel(this, 0)
      } ?: writeInt(0)
      writeString(parentType)
      writeString(periodNo)
      writeString(userAvatar)
      writeString(roomNo)
      writeLong(sequenceNo)
      writeInt(userType)
      writeString(visibleType)
      writeInt(isConcern)
      writeFloat(textSize)
      // Same flag-then-payload layout as parentInfo, matching the TextImageJson read in CREATOR.
      textImageJson?.let {
        writeInt(1)
        it.writeToParcel(this, 0)
      } ?: writeInt(0)
      writeString(fanCard)
      writeString(roomToken)
    }
  }

  /**
   * Compares all 21 constructor fields, including parentInfo, which compares the whole parent
   * chain through this same method.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NewLiveComment) return false

    if (time != other.time) return false
    if (createUser != other.createUser) return false
    if (dataType != other.dataType) return false
    if (content != other.content) return false
    if (messageNo != other.messageNo) return false
    if (messageType != other.messageType) return false
    if (userName != other.userName) return false
    if (realName != other.realName) return false
    if (parentInfo != other.parentInfo) return false
    if (parentType != other.parentType) return false
    if (periodNo != other.periodNo) return false
    if (userAvatar != other.userAvatar) return false
    if (roomNo != other.roomNo) return false
    if (sequenceNo != other.sequenceNo) return false
    if (userType != other.userType) return false
    if (visibleType != other.visibleType) return false
    if (isConcern != other.isConcern) return false
    // The float is compared with compareTo rather than !=.
    if (textSize.compareTo(other.textSize) != 0) return false
    if (textImageJson != other.textImageJson) return false
    if (fanCard != other.fanCard) return false
    if (roomToken != other.roomToken) return false

    return true
  }

  /**
   * Combines the fields in equals' order with multiplier 31, and nullable fields contribute 0 when
   * null. Any field added to equals must also be added here.
   */
  override fun hashCode(): Int {
    var result = time.hashCode()
    result = 31 * result + createUser.hashCode()
    result = 31 * result + dataType
    result = 31 * result + content.hashCode()
    result = 31 * result + messageNo.hashCode()
    result = 31 * result + messageType.hashCode()
    result = 31 * result + userName.hashCode()
    result = 31 * result + realName.hashCode()
    result = 31 * result + (parentInfo?.hashCode() ?: 0)
    result = 31 * result + parentType.hashCode()
    result = 31 * result + periodNo.hashCode()
    result = 31 * result + (userAvatar?.hashCode() ?: 0)
    result = 31 * result + roomNo.hashCode()
    result = 31 * result + sequenceNo.hashCode()
    result = 31 * result + userType
    result = 31 * result + visibleType.hashCode()
    result = 31 * result + isConcern
    result = 31 * result + textSize.hashCode()
    result = 31 * result + (textImageJson?.hashCode() ?: 0)
    result = 31 * result + fanCard.hashCode()
    result = 31 * result + roomToken.hashCode()
    return result
  }

}
