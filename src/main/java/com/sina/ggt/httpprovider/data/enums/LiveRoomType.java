/*
 * Two constants, TEXT and VIDEO, with no fields or methods.
 */
package com.sina.ggt.httpprovider.data.enums;

/**
 * 直播间类型
 */
public enum LiveRoomType {
    TEXT, VIDEO
}
