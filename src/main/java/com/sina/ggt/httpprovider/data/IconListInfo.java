/*
 * IconListInfo has four public strings, and isNeedLogin stays a String rather than a boolean.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 功能入口图标。content 为跳转链接，isNeedLogin 为 "1" 时需登录
 */
public class IconListInfo {
    public String name;
    public String image;
    public String content;
    public String isNeedLogin;
}
