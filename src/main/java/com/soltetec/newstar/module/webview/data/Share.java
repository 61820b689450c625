/*
 * Holds the content of one share (title, text, links, image sources and target type) so it can
 * travel between screens as a Parcelable. The convenience constructors chain into each other.
 * getPlatByType turns the integer type into a platform name, and From maps the string keys that
 * say where a share was started.
 */
package com.soltetec.newstar.module.webview.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.soltetec.newstar.provider.data.INoproguard;

public class Share implements Parcelable, INoproguard {
  public static final String SHARE_MINI_PROGRAM = "share_mini_program";

  public enum From {
    /** 默认不设置为空字符串 */
    NULL(""),
    REALTIME_NEWS("7*24"),
    ALL_SHARE("allShare"),
    IMAGE("image"),
    SHARE_SIMULATION_COMPETITION("shareFriendsSimulationCompetition");

    private String value;

    private From(String value) {
      this.value = value;
    }

    /**
     * Does a linear match on the string key and falls back to NULL, not null, when nothing
     * matches. A null argument also gives NULL, so callers never need a null check.
     */
    public static From getFrom(String fromStr) {
      From[] froms = From.values();
      for (From from : froms) {
        if (from.value.equals(fromStr)) {
          return from;
        }
      }
      return From.NULL;
    }
  }

  public boolean shareMiniProgram = false;
  public boolean isWithCustomIcon = false;

  /** 是否立即显示分享按钮 */
  public boolean immediately;

  /** 是配图还是下载码 */
  public boolean imageWithDowloadCode;

  public boolean isOnlyTitleAndUrl = false;

  public String source;
  /** 分享的标题 */
  public String title;

  /** 分享的描述文字 */
  public String content;

  /** 点击分享图标后的URL地址 */
  public String url;

  /** 要分享的图片网络地址 */
  public String imageUrl;

  /** 小程序跳转地址 */
  public String path;

  /** 需要分享的图片本地地址 */
  public String imagePath;

  public String comeFrom;

  /** 分享的时间 */
  public long time;

  public int type;
  public int shareToFriendType;

  /**
   * The constructors chain down, four arguments to three to two, so each one only adds its own
   * field. Fields that are not passed, such as imageUrl in the three-argument form, stay null.
   */
  public Share(String title, String content, String url, String imageUrl) {
    this(title, content, url);
    this.imageUrl = imageUrl;
  }

  public Share(String title, String content, String url) {
    this(title, content);
    this.url = url;
  }

  public Share(String title, String content) {
    this.title = title;
    this.content = content;
  }

  /**
   * Returns this so the call can be chained right after a constructor.
   */
  public Share withUrl(String url) {
    this.url = url;
    return this;
  }

  /**
   * 分享的平台
   *
   * @return 平台
   */
  public static String getPlatByType(int type) {
    // Type 0 picks the mini-program key, 1 picks WeChat Moments and 2 picks Sina Weibo. Any other
    // value, for example 5 or -1, falls to WeChat friends.
    switch (type) {
      case 0:
        return SHARE_MINI_PROGRAM;
      case 1:
        return WechatMoments.NAME;
      case 2:
        return SinaWeibo.NAME;
      default:
        return Wechat.NAME;
    }
  }

  /**
   * Reads the twelve fields in exactly the order writeToParcel writes them. shareMiniProgram,
   * isWithCustomIcon, imageWithDowloadCode and shareToFriendType are not in the parcel, so they
   * come back at their default values.
   */
  protected Share(Parcel in) {
    immediately = in.readByte() != 0;
    isOnlyTitleAndUrl = in.readByte() != 0;
    title = in.readString();
    content = in.readString();
    imageUrl = in.readString();
    url = in.readString();
    type = in.readInt();
    path = in.readString();
    imagePath = in.readString();
    comeFrom = in.readString();
    time = in.readLong();
    source = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Booleans are stored as one byte each, 1 or 0, and the constructor reads them back as true
    // when the byte is not 0. Any new field must be added at the same position in both methods.
    dest.writeByte((byte) (immediately ? 1 : 0));
    dest.writeByte((byte) (isOnlyTitleAndUrl ? 1 : 0));
    dest.writeString(title);
    dest.writeString(content);
    dest.writeString(imageUrl);
    dest.writeString(url);
    dest.writeInt(type);
    dest.writeString(path);
    dest.writeString(imagePath);
    dest.writeString(comeFrom);
    dest.writeLong(time);
    dest.writeString(source);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Share> CREATOR =
      new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel in) {
          return new Share(in);
        }

        @Override
        public Share[] newArray(int size) {
          return new Share[size];
        }
      };

  public boolean isMiniProgrameShare() {
    return shareMiniProgram;
  }
}
