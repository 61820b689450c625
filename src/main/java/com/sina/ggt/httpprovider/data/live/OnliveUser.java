/*
 * Two online counts kept as strings, so callers must parse them before doing arithmetic.
 */
package com.sina.ggt.httpprovider.data.live;

/**
 * 直播间在线人数，web 为数字字符串
 */
public class OnliveUser {
    public String web;
    public String app;
}
