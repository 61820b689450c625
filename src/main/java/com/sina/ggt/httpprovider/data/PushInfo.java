/*
 * Wraps the pushing device's type string and its reported width and height.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 推流端信息，用于调整播放器尺寸
 */
public class PushInfo {
    public Data data;

    public static class Data {
        public String pushType;
        public int deviceWidth;
        public int deviceHeight;
    }
}
