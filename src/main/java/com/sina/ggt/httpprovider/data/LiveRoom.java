/*
 * LiveRoom holds room number and name strings plus LiveRoomType and LiveType enum fields, with no
 * logic.
 */
package com.sina.ggt.httpprovider.data;

import com.sina.ggt.httpprovider.data.enums.LiveRoomType;
import com.sina.ggt.httpprovider.data.enums.LiveType;

/**
 * 大 V 直播间
 */
public class LiveRoom {
    public String roomNo;
    public String roomName;
    public LiveRoomType liveRoomType;
    public LiveType type;
}
