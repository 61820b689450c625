package com.soltetec.newstar.support.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and dp conversion. The shared instance also keeps the design size the layouts
 * were drawn for (375 x 667 dp).
 */
public class DimensionUtils {

    private static DimensionUtils instance;

    private final DisplayMetrics metrics;
    private int designWidth;
    private int designHeight;

    private DimensionUtils(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    /**
     * The first call keeps the given context's display metrics; later calls return that instance.
     */
    public static synchronized DimensionUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DimensionUtils(context.getApplicationContext().getResources().getDisplayMetrics());
        }
        return instance;
    }

    /**
     * Before getInstance(Context) has run, the system display metrics are used.
     */
    public static synchronized DimensionUtils getInstance() {
        if (instance == null) {
            return new DimensionUtils(Resources.getSystem().getDisplayMetrics());
        }
        return instance;
    }

    public void setDesignSize(int width, int height) {
        designWidth = width;
        designHeight = height;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    public int dp2px(float dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    public int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static float getScreenWidth(Resources resources) {
        return resources.getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Resources resources) {
        return resources.getDisplayMetrics().heightPixels;
    }

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float dpToPx(Resources resources, float dp) {
        return dp2px(resources, dp);
    }
}
