/*
 * dp2px returns the exact float product of dp and density, and dpToPx rounds it half up, so 3 dp
 * at density 1.5 is 4.5 and becomes 5 px.
 */
package com.nortevio.support.core.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dp2px(Resources resources, float dp) {
        return dp * resources.getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp2px(context.getResources(), dp) + 0.5f);
    }
}
