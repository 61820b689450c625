package com.nortevio.support.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps (screenshots to share) as PNG files into the app's cache.
 */
public final class BitmapFileSaver {
    private static final String DIRECTORY = "images";

    private BitmapFileSaver() {
    }

    /**
     * Saves the bitmap as cache/images/NAME.png, replacing an earlier file of that name.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String name) throws IOException {
        File directory = new File(context.getCacheDir(), DIRECTORY);
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File file = new File(directory, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }

    public static File save(Context context, Bitmap bitmap, String name) throws IOException {
        return saveBitmap(context, bitmap, name);
    }
}
