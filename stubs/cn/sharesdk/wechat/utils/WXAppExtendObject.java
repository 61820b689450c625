// Stand-in for the WeChat "app extend" media object: data WeChat passes back to the app, such as
// the result of a subscription request in extInfo.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
