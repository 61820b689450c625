// Stand-in for ShareSDK's Wechat platform (WeChat chats). The WeChat app can't be reached here,
// so requests end with WechatClientNotExistException.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable unavailableError() {
        return new WechatClientNotExistException();
    }
}
