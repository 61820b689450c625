// Stand-in for TwinklingRefreshLayout 1.0.x (com.lcodecore.tkrefreshlayout), written from this project's callers.
package com.lcodecore.tkrefreshlayout.utils;

import android.content.Context;

public class DensityUtil {

    /** dp to pixels for the context's screen density, rounded. */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
