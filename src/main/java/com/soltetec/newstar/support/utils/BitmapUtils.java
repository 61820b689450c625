package com.soltetec.newstar.support.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the screenshot code.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Frees the bitmap's pixels; a null or already recycled bitmap is left alone.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
