/*
 * BaijiayunLiveURLResponse holds one address field, and its getter only returns that public field.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 百家云直播地址
 */
public class BaijiayunLiveURLResponse {
    public String m3u8_url;

    public String getM3u8_url() {
        return m3u8_url;
    }
}
