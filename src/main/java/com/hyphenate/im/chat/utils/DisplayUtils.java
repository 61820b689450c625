/*
 * Converts dp to pixels, rounding with +0.5; 10dp at density 1.5 gives 15.
 */
package com.hyphenate.im.chat.utils;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
