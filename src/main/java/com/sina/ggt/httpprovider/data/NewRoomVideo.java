/*
 * Describes a room's video period and picks which stream to play. The outer class carries room and
 * period numbers, a boxed type and status, cover image and time, and a VideoConfig. isTextLive and
 * isVideoLive read type, and getFirstVideoType picks a recording source from the config. In
 * VideoConfig, findUsableMainLine honors mainLine when its live address is filled and otherwise
 * falls back in ALIYUN, BAIJIAYUN, ZHANSHI order; findUsableUrlList builds an ordered,
 * duplicate-free address list on top of it. Both classes are Parcelable and write and read their
 * fields in one fixed order.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 直播间视频信息。type 0 为图文直播，1 为视频直播；livingList 依次保存可用的直播流地址。
 */
public class NewRoomVideo implements Parcelable {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VIDEO = 1;

    public String roomNo;
    public String periodNo;
    /**
     * Boxed so a missing value stays null; isTextLive treats null as text.
     */
    public Integer type;
    public Integer status;
    public String playingURL;
    public String coverImage;
    public long createTime;
    public VideoConfig config;
    public LinkedList<String> livingList;

    public NewRoomVideo() {
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public String getPlayingURL() {
        return playingURL;
    }

    public VideoConfig getConfig() {
        return config;
    }

    /**
     * A null type counts as text; any code other than 0 or 1 makes both this and isVideoLive
     * false.
     */
    public boolean isTextLive() {
        return type == null || type == TYPE_TEXT;
    }

    public boolean isVideoLive() {
        return type != null && type == TYPE_VIDEO;
    }

    /**
     * The source of the recording: the first of Aliyun, Baijiayun and the plain address that the
     * config fills. Null without a config or a recording.
     */
    public VideoSourceType getFirstVideoType() {
        if (config == null) {
            return null;
        }
        // Check order sets priority: with aliyunLubo and zhanshiLubo both filled, ALIYUN wins.
        if (!TextUtils.isEmpty(config.aliyunLubo)) {
            return VideoSourceType.ALIYUN;
        }
        if (!TextUtils.isEmpty(config.baijiayunLubo)) {
            return VideoSourceType.BAIJIAYUN;
        }
        if (!TextUtils.isEmpty(config.zhanshiLubo)) {
            return VideoSourceType.ZHANSHI;
        }
        return null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one line on either side
     * shifts every later field.
     */
    protected NewRoomVideo(Parcel in) {
        roomNo = in.readString();
        periodNo = in.readString();
        // readValue keeps a null Integer null, so isTextLive still sees a missing type after
        // parceling.
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        playingURL = in.readString();
        coverImage = in.readString();
        createTime = in.readLong();
        config = in.readParcelable(VideoConfig.class.getClassLoader());
        // A list written as null reads back as null, so livingList keeps null apart from empty,
        // and the copy turns the ArrayList into the LinkedList the field needs.
        ArrayList<String> urls = in.createStringArrayList();
        livingList = urls == null ? null : new LinkedList<>(urls);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomNo);
        dest.writeString(periodNo);
        dest.writeValue(type);
        dest.writeValue(status);
        dest.writeString(playingURL);
        dest.writeString(coverImage);
        dest.writeLong(createTime);
        dest.writeParcelable(config, flags);
        dest.writeStringList(livingList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances and arrays through CREATOR.
     */
    public static final Creator<NewRoomVideo> CREATOR = new Creator<NewRoomVideo>() {
        @Override
        public NewRoomVideo createFromParcel(Parcel in) {
            return new NewRoomVideo(in);
        }

        @Override
        public NewRoomVideo[] newArray(int size) {
            return new NewRoomVideo[size];
        }
    };

    /**
     * 各视频源的直播（zhibo）与录播（lubo）地址。mainLine 为首选直播线路：aliyun、baijiayun 或 zhanshi。
     */
    public static class VideoConfig implements Parcelable {
        /**
         * Matched case-insensitively by parse; null or an unknown name gives no preference.
         */
        public String mainLine;
        public String aliyunZhibo;
        public String baijiayunZhibo;
        public String zhanshiZhibo;
        public String aliyunLubo;
        public String baijiayunLubo;
        public String zhanshiLubo;
        public boolean isLand;
        public int screenAngle;

        public VideoConfig() {
        }

        public String getAliyunLubo() {
            return aliyunLubo;
        }

        public String getBaijiayunLubo() {
            return baijiayunLubo;
        }

        public String getZhanshiLubo() {
            return zhanshiLubo;
        }

        /**
         * True only when BAIJIAYUN is the resolved line, so mainLine "baijiayun" with an empty
         * baijiayunZhibo always gives false.
         */
        public boolean isBaijiayun() {
            return findUsableMainLine() == VideoSourceType.BAIJIAYUN;
        }

        /**
         * Maps a source to its live address; ZHANSHI falls to the default branch, and every caller
         * here passes a non-null type.
         */
        private String liveAddress(VideoSourceType type) {
            switch (type) {
                case ALIYUN:
                    return aliyunZhibo;
                case BAIJIAYUN:
                    return baijiayunZhibo;
                default:
                    return zhanshiZhibo;
            }
        }

        /**
         * equalsIgnoreCase is called on the literal, so a null line returns null without throwing.
         */
        private static VideoSourceType parse(String line) {
            if ("aliyun".equalsIgnoreCase(line)) return VideoSourceType.ALIYUN;
            if ("baijiayun".equalsIgnoreCase(line)) return VideoSourceType.BAIJIAYUN;
            if ("zhanshi".equalsIgnoreCase(line)) return VideoSourceType.ZHANSHI;
            return null;
        }

        /**
         * The preferred main line when it has a live address, else the first source that has
         * one; null when none has.
         */
        public VideoSourceType findUsableMainLine() {
            // Example: mainLine "Aliyun" with only zhanshiZhibo filled skips the preference, and
            // the loop returns ZHANSHI.
            VideoSourceType preferred = parse(mainLine);
            if (preferred != null && !TextUtils.isEmpty(liveAddress(preferred))) {
                return preferred;
            }
            List<VideoSourceType> order = new ArrayList<>();
            order.add(VideoSourceType.ALIYUN);
            order.add(VideoSourceType.BAIJIAYUN);
            order.add(VideoSourceType.ZHANSHI);
            for (VideoSourceType type : order) {
                if (!TextUtils.isEmpty(liveAddress(type))) {
                    return type;
                }
            }
            return null;
        }

        /**
         * The live addresses to try in turn: the usable main line first, then the other sources
         * that have one (aliyun, baijiayun, zhanshi).
         */
        public LinkedList<String> findUsableUrlList() {
            // Returns an empty list, not null, when no source has a live address.
            LinkedList<String> urls = new LinkedList<>();
            VideoSourceType mainType = findUsableMainLine();
            if (mainType == null) {
                return urls;
            }
            urls.add(liveAddress(mainType));
            for (VideoSourceType type : VideoSourceType.values()) {
                String address = liveAddress(type);
                // The contains check drops repeated addresses: main ZHANSHI "x", ALIYUN "x" and
                // BAIJIAYUN "y" give [x, y].
                if (type != mainType && !TextUtils.isEmpty(address) && !urls.contains(address)) {
                    urls.add(address);
                }
            }
            return urls;
        }

        /**
         * Reads in the order writeToParcel writes; isLand comes back from a byte where nonzero
         * means true.
         */
        protected VideoConfig(Parcel in) {
            mainLine = in.readString();
            aliyunZhibo = in.readString();
            baijiayunZhibo = in.readString();
            zhanshiZhibo = in.readString();
            aliyunLubo = in.readString();
            baijiayunLubo = in.readString();
            zhanshiLubo = in.readString();
            isLand = in.readByte() != 0;
            screenAngle = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mainLine);
            dest.writeString(aliyunZhibo);
            dest.writeString(baijiayunZhibo);
            dest.writeString(zhanshiZhibo);
            dest.writeString(aliyunLubo);
            dest.writeString(baijiayunLubo);
            dest.writeString(zhanshiLubo);
            dest.writeByte((byte) (isLand ? 1 : 0));
            dest.writeInt(screenAngle);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VideoConfig> CREATOR = new Creator<VideoConfig>() {
            @Override
            public VideoConfig createFromParcel(Parcel in) {
                return new VideoConfig(in);
            }

            @Override
            public VideoConfig[] newArray(int size) {
                return new VideoConfig[size];
            }
        };
    }
}
