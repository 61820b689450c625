package com.nortevio.appframework;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets up the window of a screen that plays video: while such a screen is shown the display
 * stays on.
 */
public class WindowHelper {
    private final Activity activity;

    public WindowHelper(Activity activity, boolean keepScreenOn) {
        this.activity = activity;
        setKeepScreenOn(keepScreenOn);
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        if (activity == null) {
            return;
        }
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
