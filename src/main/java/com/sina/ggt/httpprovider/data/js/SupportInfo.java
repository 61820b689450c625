/*
 * Pairs a circle news id with a boolean support flag.
 */
package com.sina.ggt.httpprovider.data.js;

/**
 * H5 点赞状态回传
 */
public class SupportInfo {
    public String circleNewsId;
    public boolean isSupport;
}
