package com.sina.ggt.httpprovider.data.e;

/**
 * 直播间类型
 */
public enum LiveRoomType {
    TEXT, VIDEO
}
