/*
 * The nested holders mirror the shape play_info.high.url, and each getter only returns its public
 * field. Any level may be null, so a caller reaching the url must check each step.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 百家云点播地址
 */
public class BaijiayunVideoResponse {
    public PlayInfo play_info;

    public PlayInfo getPlay_info() {
        return play_info;
    }

    public static class PlayInfo {
        public Url high;

        public Url getHigh() {
            return high;
        }

        public static class Url {
            public String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
