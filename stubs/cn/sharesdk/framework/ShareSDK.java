// Stand-in for ShareSDK's ShareSDK: SDK-wide settings.
package cn.sharesdk.framework;

public class ShareSDK {

    /**
     * Whether authorisation pages start without the cookies of an earlier login. No page is
     * opened here, so there are no cookies to remove.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
