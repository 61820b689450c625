// Stand-in for the Shanyan one-tap login SDK's manager (carrier one-tap phone-number login). The
// carriers' authentication service is not reachable here, so the SDK answers "not available":
// initialising and fetching the number fail, and the authorisation page does not open, which
// sends the app to its ordinary login page.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.AuthPageConfig;

public class OneKeyLoginManager {

    /** Result code: one-tap login is not available (no carrier service reachable). */
    private static final int CODE_NOT_AVAILABLE = 1023;
    private static final String NOT_AVAILABLE = "one-tap login is not available";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        if (listener != null) {
            listener.getInitStatus(CODE_NOT_AVAILABLE, NOT_AVAILABLE);
        }
    }

    /** Fetches the carrier's phone-number token ahead of the authorisation page. */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(CODE_NOT_AVAILABLE, NOT_AVAILABLE);
        }
    }

    /** The look of the authorisation page. */
    public void setAuthThemeConfig(AuthPageConfig config) {
    }

    /** Events from the authorisation page's controls; the page never opens here. */
    public void setActionListener(ActionListener listener) {
    }

    /**
     * Opens the authorisation page. openListener hears whether it opened (1000) and loginListener
     * the result of its login button; here the page does not open.
     */
    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_NOT_AVAILABLE, NOT_AVAILABLE);
        }
    }

    /** Shows or hides the loading view on the authorisation page. */
    public void setLoadingVisibility(boolean visible) {
    }
}
