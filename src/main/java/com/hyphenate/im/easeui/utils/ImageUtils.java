/*
 * Lists the images in the device's external media store, newest first. It queries the content
 * resolver on a worker thread and hands the collected list to the callback on that same thread, so
 * callers that touch views must switch to the main thread inside onSuccess.
 */
package com.hyphenate.im.easeui.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.hyphenate.im.easeui.domain.ImageBean;

import java.io.File;
import java.util.ArrayList;

public final class ImageUtils {
    private ImageUtils() {
    }

    public interface DataCallback {
        void onSuccess(ArrayList<ImageBean> imageList);
    }

    /**
     * Reads the device's images, newest first, on a background thread; the callback runs there.
     */
    public static void loadImageForSDCard(final Context context, final DataCallback callback) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is handed over even when the query fails, so the callback sees an empty
                // or partial list rather than never being called.
                ArrayList<ImageBean> images = new ArrayList<>();
                // The column order here fixes the indexes read below: 0 is the file path, 1 the
                // display name and 2 the time added.
                String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED};
                Cursor cursor = null;
                try {
                    cursor = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows whose path is null or whose file no longer exists on disk are
                        // skipped, so each listed path existed when it was read.
                        if (path == null || !new File(path).exists()) {
                            continue;
                        }
                        images.add(new ImageBean(path, cursor.getString(1), cursor.getLong(2)));
                    }
                } catch (RuntimeException e) {
                    // no access to the media store: an empty list
                } finally {
                    // The cursor is closed on every exit, including after an exception part-way
                    // through the loop.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (callback != null) {
                    callback.onSuccess(images);
                }
            }
        }, "ease-image-loader").start();
    }
}
