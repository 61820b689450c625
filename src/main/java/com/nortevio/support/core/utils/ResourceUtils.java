/*
 * Gives the display height in pixels from the Context's resource display metrics.
 */
package com.nortevio.support.core.utils;

import android.content.Context;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
