/*
 * Each constant carries its string in guideType, and that string differs from name(). For example,
 * H5 holds "h5".
 */
package com.sina.ggt.httpprovider.data;

/**
 * 广告/消息的跳转类型，guideType 为服务端取值
 */
public enum GuideType {
    NATIVE("native"), H5("h5"), OFFICIAL_ACCOUNT_NOTIFY("officialAccountNotify");
    public final String guideType;
    
    GuideType(String guideType) {
        this.guideType = guideType;
    }
}
