// Stand-in for ShareSDK's WechatClientNotExistException: the error a WeChat request ends with
// when the WeChat app is not installed (the app recognises it by its simple class name).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
