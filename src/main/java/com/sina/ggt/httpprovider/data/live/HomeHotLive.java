/*
 * Describes one hot live entry. The two helpers test mediaType alone.
 */
package com.sina.ggt.httpprovider.data.live;

/**
 * 首页热门直播。roomType 0 预约、1 直播、2 回看；mediaType 0 图文、1 视频
 */
public class HomeHotLive {
    public String roomNo;
    public String periodNo;
    public String teacherNo;
    public String title;
    public String coverImage;
    public int roomType;
    public int mediaType;

    /**
     * If mediaType is neither 0 nor 1, both isTextLive and isVideoLive return false.
     */
    public boolean isTextLive() {
        return mediaType == 0;
    }
    
    public boolean isVideoLive() {
        return mediaType == 1;
    }
}
