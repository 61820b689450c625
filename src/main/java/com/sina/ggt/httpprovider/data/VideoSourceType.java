/*
 * NewRoomVideo.VideoConfig walks these in declared order when it looks for fallback live
 * addresses.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 视频源
 */
public enum VideoSourceType {
    ALIYUN, BAIJIAYUN, ZHANSHI
}
