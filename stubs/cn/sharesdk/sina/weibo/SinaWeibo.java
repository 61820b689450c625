// Stand-in for ShareSDK's SinaWeibo platform. Weibo can't be reached here, so requests end with
// an error saying so.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable unavailableError() {
        return new IllegalStateException("Weibo is not available");
    }
}
