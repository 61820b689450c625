/*
 * Maps a play_info object that holds up to three quality levels, each in its own class with just a
 * url. The three bean classes have the same single url field. A level missing from the reply stays
 * null, so a caller of getLow, getHigh or getSuperHD must check for null before calling getUrl.
 */
package com.sina.ggt.httpprovider.data.live;

/**
 * 百家云视频各清晰度地址
 */
public class BjyDefination {
    public PlayInfoBean play_info;

    public PlayInfoBean getPlay_info() {
        return play_info;
    }

    public static class PlayInfoBean {
        public LowBean low;
        public HighBean high;
        public SuperHDBean superHD;

        public LowBean getLow() {
            return low;
        }

        public HighBean getHigh() {
            return high;
        }

        public SuperHDBean getSuperHD() {
            return superHD;
        }

        public static class LowBean {
            public String url;

            public String getUrl() {
                return url;
            }
        }

        public static class HighBean {
            public String url;

            public String getUrl() {
                return url;
            }
        }

        public static class SuperHDBean {
            public String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
