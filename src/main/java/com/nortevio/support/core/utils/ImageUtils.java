package com.nortevio.support.core.utils;

import android.content.Context;

public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Image sizes are given in dp; this is the pixel size to load at.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
