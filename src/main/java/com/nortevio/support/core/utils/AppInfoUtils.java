package com.nortevio.support.core.utils;

import android.content.Context;

public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /**
     * The id of this installation, as DeviceUtils gives it.
     */
    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }
}
