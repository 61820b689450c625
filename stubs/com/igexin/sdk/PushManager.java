// Stand-in for the Getui push SDK's PushManager. There is no push service here: the device never
// registers, so it has no client id ("" as before registration) and feedback can't be sent.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The id the push service gave this device; "" as it never registered. */
    public String getClientid(Context context) {
        return "";
    }

    /** Reports a push message's handling to the push service; false, as there is none. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
