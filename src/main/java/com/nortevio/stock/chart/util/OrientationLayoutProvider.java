/*
 * Converts dp and sp sizes to pixels with the display metrics of the given resources, and tells
 * portrait from landscape.
 */
package com.nortevio.stock.chart.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Sizes that depend on density and orientation.
 */
public final class OrientationLayoutProvider {

    private OrientationLayoutProvider() {
    }

    public static float dpToPx(Resources resources, float dp) {
        // The result is a float pixel count and is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float spToPx(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    public static boolean isPortrait(Resources resources) {
        // Any orientation other than landscape, undefined included, counts as portrait.
        return resources.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
