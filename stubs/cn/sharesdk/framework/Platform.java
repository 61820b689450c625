// Stand-in for ShareSDK's Platform: one social platform (WeChat, Weibo ...). No platform client or
// service is reachable here, so every request ends in the listener's onError with the platform's
// "client not installed" error, delivered on the main thread as the SDK does.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    /** Action code of a user-information request (showUser). */
    public static final int ACTION_USER_INFOR = 8;
    /** Action code of a share. */
    public static final int SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** The error this platform answers with when its client can't be reached. */
    protected abstract Throwable unavailableError();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether to authorise through the platform's web page instead of its installed client. */
    public void SSOSetting(boolean disabled) {
        // there is neither client nor web page to choose between
    }

    /** Authorises if needed and fetches the user's information (the account id given, or own). */
    public void showUser(String account) {
        fail(listener, ACTION_USER_INFOR);
    }

    /** Shares the content (text, title, urls, image) to the platform. */
    public void share(HashMap<String, Object> params) {
        fail(listener, SHARE);
    }

    private void fail(final PlatformActionListener target, final int action) {
        if (target == null) {
            return;
        }
        final Throwable error = unavailableError();
        new Handler(Looper.getMainLooper()).post(() -> target.onError(this, action, error));
    }
}
