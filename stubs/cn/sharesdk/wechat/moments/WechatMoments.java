// Stand-in for ShareSDK's WechatMoments platform (WeChat moments). The WeChat app can't be reached
// here, so requests end with WechatClientNotExistException.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable unavailableError() {
        return new WechatClientNotExistException();
    }
}
