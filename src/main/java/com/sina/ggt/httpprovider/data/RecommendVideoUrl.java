/*
 * Holds one playback address in a public field, with no logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 视频播放地址
 */
public class RecommendVideoUrl {
    public String url;
}
