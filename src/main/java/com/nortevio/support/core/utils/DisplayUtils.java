/*
 * Returns the display width and height in pixels from the metrics of the Context's resources.
 * Nothing is cached, so each call reads them afresh.
 */
package com.nortevio.support.core.utils;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
