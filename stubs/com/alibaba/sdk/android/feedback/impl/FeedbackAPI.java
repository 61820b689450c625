// Stand-in for Alibaba's in-app feedback SDK. Its feedback page is served by Alibaba's cloud,
// which isn't reachable here, so the page is not opened and no feedback activity exists.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;

public class FeedbackAPI {

    /** The feedback page while it is open; null, as it never opens. */
    public static Activity activity;

    /** Opens the feedback page; without the feedback service there is none to open. */
    public static void openFeedbackActivity() {
    }
}
