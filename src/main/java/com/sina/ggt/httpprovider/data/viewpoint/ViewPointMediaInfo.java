package com.sina.ggt.httpprovider.data.viewpoint;

/**
 * 观点中的音视频。articleSource 为 "1" 时播放地址需单独请求（newsCode、videoType），取到后存入 address
 */
public class ViewPointMediaInfo {
    public String title;
    public String address;
    public String source;
    public String articleSource;
    public String newsCode;
    public String videoType;
    public long clicks;
    public long duration;
    public ViewPointMediaContentInfo content;
    public boolean isLoadedVideoUrl;

    /**
     * A video hosted elsewhere, whose address must be fetched first (articleSource "1").
     */
    public boolean isInnerSide() {
        return "1".equals(articleSource);
    }
}
