/*
 * Returns the app's package name with ".image.provider" appended, so package a.b yields
 * a.b.image.provider.
 */
package com.soltetec.newstar.support.utils;

import android.content.Context;

public class ImageProviderUtils {
    public static String getImageProviderAuthority(Context context) {
        return context.getPackageName() + ".image.provider";
    }
}
