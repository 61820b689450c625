// Stand-in for the WeChat message that ShareSDK hands to WechatHandlerActivity when WeChat calls
// the app: its media object says what it carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** What a WeChat message can carry. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
