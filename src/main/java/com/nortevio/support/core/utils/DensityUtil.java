/*
 * Converts dp to pixels with the display density. The Context form rounds half up, so 10 dp at
 * density 2.75 gives (int) 28.0 = 28 px.
 */
package com.nortevio.support.core.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp2px(context.getResources(), dp) + 0.5f);
    }

    public static float dp2px(Resources resources, float dp) {
        return dp * resources.getDisplayMetrics().density;
    }
}
