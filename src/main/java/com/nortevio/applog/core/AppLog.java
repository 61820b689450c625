package com.nortevio.applog.core;

import com.nortevio.logutil.Logger;

/**
 * The app-wide log switch the environment screen turns on and off.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void setEnabled(boolean enabled) {
        Logger.setEnabled(enabled);
    }
}
