/*
 * Holds one playback address, read through getUrl or the public field.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 回放地址
 */
public class LiveUrl {
    public String url;

    public String getUrl() {
        return url;
    }
}
