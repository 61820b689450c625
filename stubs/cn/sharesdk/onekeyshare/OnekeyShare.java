// Stand-in for ShareSDK's OnekeyShare: collects what to share and shares it to the platform
// named. No platform can be reached here, so show() ends in the callback's onError with the
// platform's "not available" error, on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;
    private String platform;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** The platform to share to (a platform's NAME). */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** Authorise through the platform's web page rather than its installed client. */
    public void disableSSOWhenAuthorize() {
        params.put("ssoDisabled", true);
    }

    public void show(Context context) {
        Platform target;
        if (Wechat.NAME.equals(platform)) {
            target = new Wechat();
        } else if (WechatMoments.NAME.equals(platform)) {
            target = new WechatMoments();
        } else {
            target = new SinaWeibo();
        }
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
