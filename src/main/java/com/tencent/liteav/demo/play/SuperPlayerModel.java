package com.tencent.liteav.demo.play;

/**
 * What to play: the stream or video address and its title.
 */
public class SuperPlayerModel {
    public String videoURL = "";
    public String title = "";

    /** Live streams (RTMP, or FLV over HTTP) as opposed to videos on demand. */
    public boolean isLive() {
        if (videoURL == null) {
            return false;
        }
        String url = videoURL.toLowerCase();
        return url.startsWith("rtmp://") || (url.startsWith("http") && url.contains(".flv"));
    }
}
