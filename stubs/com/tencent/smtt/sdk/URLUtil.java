// Stand-in for Tencent X5 (TBS) URLUtil, answered by Android's own android.webkit.URLUtil.
package com.tencent.smtt.sdk;

public class URLUtil {

    /** True for http:// and https:// urls. */
    public static boolean isNetworkUrl(String url) {
        return android.webkit.URLUtil.isNetworkUrl(url);
    }
}
