/*
 * Value holder built in one step by the eight-argument constructor, which copies each argument
 * into the field of the same name. Argument order matters: several neighbouring parameters share
 * the type String, so swapping them compiles but stores the wrong values.
 */
package com.sina.ggt.httpprovider.data.wechat;

/**
 * 分享到微信小程序的参数
 */
public class WechatMiniParam {
    public String bid;
    public String imageUrl;
    public String title;
    public int index;
    public String accessId;
    public int contentType;
    public String newsContentUrlNoMask;
    public String newsContentUrl;

    public WechatMiniParam(String bid, String imageUrl, String title, int index, String accessId, int contentType,
                           String newsContentUrlNoMask, String newsContentUrl) {
        this.bid = bid;
        this.imageUrl = imageUrl;
        this.title = title;
        this.index = index;
        this.accessId = accessId;
        this.contentType = contentType;
        this.newsContentUrlNoMask = newsContentUrlNoMask;
        this.newsContentUrl = newsContentUrl;
    }
}
