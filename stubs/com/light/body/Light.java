// Stand-in for the Light image-compression library (com.light.*): decodes pictures scaled down
// to fit the screen, and stores them as JPEG, with Android's BitmapFactory and Bitmap.compress.
package com.light.body;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.light.core.listener.OnCompressFinishListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Light {

    private static final int JPEG_QUALITY = 85;
    private static final Light INSTANCE = new Light();

    public static Light getInstance() {
        return INSTANCE;
    }

    /** The picture in the file, scaled down to fit the screen; null when it can't be decoded. */
    public Bitmap compress(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** The picture in the bytes, scaled down to fit the screen; null when it can't be decoded. */
    public Bitmap compress(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** Stores the picture in the bytes, scaled to fit the screen, as a JPEG at the path. */
    public boolean compress(byte[] bytes, String outputPath) {
        Bitmap bitmap = compress(bytes);
        if (bitmap == null || outputPath == null) {
            return false;
        }
        File output = new File(outputPath);
        File dir = output.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(output)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads the picture at the url, on the calling thread (not the main thread), and gives
     * its bytes to the listener, or the error.
     */
    public void compressFromHttp(String url, OnCompressFinishListener listener) {
        HttpURLConnection connection = null;
        byte[] bytes;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream()) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            bytes = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            listener.onError(e);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        listener.onFinish(bytes);
    }

    /** Power-of-two factor that brings the picture down to about the screen's size. */
    private static int sampleSize(int width, int height) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int maxWidth = Math.max(1, metrics.widthPixels);
        int maxHeight = Math.max(1, metrics.heightPixels);
        int sample = 1;
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }
}
