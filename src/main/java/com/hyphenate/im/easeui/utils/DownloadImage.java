/*
 * Saves the picture at a URL to the media store on a worker thread. Glide fetches it as a bitmap,
 * MediaStore inserts it as a new image, and a toast posted to the main looper reports success or
 * failure. The caller gets no result back.
 */
package com.hyphenate.im.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;

/**
 * Saves a chat image into the device's gallery.
 */
public final class DownloadImage {
    private DownloadImage() {
    }

    public static void donwloadImg(Context context, final String imageUrl) {
        // The thread captures the application context when there is one, so the caller's own
        // context is not held while the download runs.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try {
                    // submit().get() blocks until the bitmap is loaded, which is why this runs off
                    // the main thread; a load or decode error throws and ends in the failure
                    // toast.
                    Bitmap bitmap = Glide.with(appContext).asBitmap().load(imageUrl).submit().get();
                    String uri = MediaStore.Images.Media.insertImage(appContext.getContentResolver(), bitmap,
                            "IMG_" + System.currentTimeMillis(), null);
                    // insertImage returns null when the image cannot be stored, so a null uri also
                    // counts as failure.
                    saved = uri != null;
                } catch (Exception e) {
                    saved = false;
                }
                final boolean result = saved;
                // Toasts need a looper thread, hence the post to the main looper instead of
                // showing it from the worker.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, result ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "ease-image-download").start();
    }
}
