/*
 * Turns views, web views and pairs of bitmaps into image files, and registers images with the
 * system media store. captureView lays a view out at its current or measured size and draws it
 * onto a white ARGB_8888 bitmap. captureViewToFile then writes that bitmap as a time-named PNG on
 * external storage, provided the write permission is already granted. The merge methods build
 * RxJava pipelines that stack two bitmaps on an io thread, save the result through BitmapFileSaver
 * and deliver the path on the main thread. inflateLayout and layoutAndMeasure size off-screen
 * views so that capturing them yields real dimensions.
 */
package com.soltetec.newstar.support.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.nortevio.support.core.utils.BitmapFileSaver;
import com.soltetec.newstar.provider.permission.PermissionRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import rx.schedulers.Schedulers;

public class ScreenshotUtils {
    public static String captureViewToFile(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException.
        String path = saveBitmapWithPermission(captureView(view), (Activity) view.getContext());
        view.destroyDrawingCache();
        return path;
    }

    public static String saveBitmapWithPermission(Bitmap bitmap, Activity activity) {
        String path = "";
        if (PermissionRequest.getInstance(activity).isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            path = saveBitmapToExternal(bitmap, path);
        } else {
            // Without the permission, a request is started but nothing is saved, and the empty
            // path returns at once whatever the user later chooses.
            PermissionRequest.getInstance(activity)
                    .request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                    .subscribe(granted -> onPermissionResult(granted));
        }
        return path;
    }

    /**
     * Returns path unchanged if storage is not mounted or the stream cannot open. The path is set
     * once the stream opens, so a later failure still returns it.
     */
    private static String saveBitmapToExternal(Bitmap bitmap, String path) {
        FileOutputStream fileOutputStream = null;
        try {
            if (!Environment.getExternalStorageState().equals("mounted")) {
                throw new Exception("创建文件失败!");
            }
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            // The name is the current time in milliseconds, so two saves in the same millisecond
            // write the same file.
            File file = new File(externalStorageDirectory, Calendar.getInstance().getTimeInMillis() + ".png");
            fileOutputStream = new FileOutputStream(file);
            path = file.getAbsolutePath();
            // PNG is lossless, so compress ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    public static Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out reports zero size, so the measured size is used
        // instead; if that is also zero, createBitmap throws IllegalArgumentException.
        if (width == 0) {
            width = view.getMeasuredWidth();
        }
        if (height == 0) {
            height = view.getMeasuredHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Laying the view out at the origin with the chosen size makes draw render it at that
        // size; an attached view's bounds are moved to (0,0) as well.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    public static rx.Observable<String> mergeBitmapsToFile(final Context context, Bitmap bitmap, Bitmap bitmap2) {
        // Both bitmaps travel as one array item, so each map stage sees the pair. The merge and
        // disk write run on io and the path arrives on the main thread. Nothing runs until the
        // Observable is subscribed.
        return rx.Observable.just(new Bitmap[]{bitmap, bitmap2}).map(bitmaps -> mergeBitmaps(bitmaps))
                .map(merged -> saveMergedBitmap(context, merged)).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    // Draws the second bitmap, scaled to the first one's width, below the first with a 40px side margin.
    private static Bitmap mergeBitmaps(Bitmap[] bitmapArr) {
        Bitmap bitmap = bitmapArr[0];
        Bitmap bitmap2 = bitmapArr[1];
        // The scale maps the second image onto the first one's width; for example, 1080 over 540
        // gives 2.0.
        float scale = (bitmap.getWidth() * 1.0f) / bitmap2.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
        // The canvas is 80px wider than the first bitmap to leave 40px margins on each side, and
        // 20px taller for the gap; for example, 1080x600 over a scaled 1080x400 gives 1160x1020.
        Bitmap merged = Bitmap.createBitmap(bitmap.getWidth() + 80, bitmap.getHeight() + scaled.getHeight() + 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        float margin = 40;
        canvas.drawBitmap(bitmap, margin, 0.0f, null);
        canvas.drawBitmap(scaled, margin, bitmap.getHeight() + 20, null);
        // The first input is recycled here, so callers must not reuse it. The scaled copy is
        // recycled only when createBitmap made a new object rather than returning bitmap2 itself.
        BitmapUtils.recycle(bitmap);
        if (scaled != bitmap2) {
            BitmapUtils.recycle(scaled);
        }
        return merged;
    }

    private static String saveMergedBitmap(Context context, Bitmap bitmap) {
        File file = null;
        try {
            file = BitmapFileSaver.saveBitmap(context, bitmap, "merge");
            // The merged bitmap is recycled only after a successful save; on an exception it is
            // left unrecycled and "" is returned.
            BitmapUtils.recycle(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file == null ? "" : file.getAbsolutePath();
    }

    public static rx.Observable<String> mergeBitmapsWithText(final Context context, final Bitmap bitmap, Bitmap bitmap2, String title) {
        return rx.Observable.just(new Bitmap[]{bitmap, bitmap2}).map(bitmaps -> mergeBitmapsWithTitle(context, title, bitmaps))
                .map(merged -> saveTitledBitmap(context, merged)).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    // Like mergeBitmaps, but leaves a white title band on top with the text centered in it.
    private static Bitmap mergeBitmapsWithTitle(Context context, String title, Bitmap[] bitmapArr) {
        Bitmap bitmap = bitmapArr[0];
        Bitmap bitmap2 = bitmapArr[1];
        // The title band is 40dp high. The first image starts below the band, and the second sits
        // directly under the first with no 20px gap.
        float titleHeight = DimensionUtils.dp2px(context.getResources(), 40.0f);
        float scale = (bitmap.getWidth() * 1.0f) / bitmap2.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
        int canvasWidth = bitmap.getWidth() + 80;
        int top = (int) titleHeight;
        Bitmap merged = Bitmap.createBitmap(canvasWidth, bitmap.getHeight() + scaled.getHeight() + top, Bitmap.Config.ARGB_8888);
        float margin = 40;
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(bitmap, margin, top, null);
        canvas.drawBitmap(scaled, margin, bitmap.getHeight() + top, null);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The white rectangle is 44dp tall, 4dp more than the band, so it paints over the top 4dp
        // of the first image, which is already drawn.
        RectF rectF = new RectF(margin, 0.0f, scaled.getWidth() + 40, DimensionUtils.dp2px(context.getResources(), 44.0f));
        canvas.drawRect(rectF, paint);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DimensionUtils.dp2px(context.getResources(), 18.0f));
        textPaint.setColor(Color.parseColor("#333333"));
        float textWidth = textPaint.measureText(title);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The baseline centers the text vertically in the rectangle; for example, top -20 and
        // bottom 5 give 12.5 - 5 = 7.5 below centerY.
        float baseline = (((fontMetrics.bottom - fontMetrics.top) / 2.0f) - fontMetrics.bottom) + rectF.centerY();
        // x centers the text across the scaled width plus 80, which matches the canvas width when
        // the scaled image has the first image's width.
        canvas.drawText(title, ((scaled.getWidth() + 80) - textWidth) / 2.0f, baseline, textPaint);
        BitmapUtils.recycle(bitmap);
        if (scaled != bitmap2) {
            BitmapUtils.recycle(scaled);
        }
        return merged;
    }

    private static String saveTitledBitmap(Context context, Bitmap bitmap) {
        File file = null;
        try {
            file = BitmapFileSaver.saveBitmap(context, bitmap, "merge");
            BitmapUtils.recycle(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file == null ? "" : file.getAbsolutePath();
    }

    public static String getImageExtension(String path) {
        // The substrings may appear anywhere in the path and .gif is checked first, so a.gif.jpg
        // yields .gif. A .jpeg path maps to .jpg, and anything else falls back to .png.
        return path.contains(".gif") ? ".gif" : (path.contains(".jpg") || path.contains(".jpeg")) ? ".jpg" : ".png";
    }

    public static void notifyMediaScanner(Activity activity, File file) {
        // Sends the scan-file broadcast with a file Uri so the media scanner picks up that one
        // file.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file));
        activity.sendBroadcast(intent);
    }

    public static void insertImageToGallery(Activity activity, String path) {
        ContentValues contentValues = new ContentValues();
        // The row uses raw MediaStore column names. The mime type is fixed to image/png whatever
        // the file holds, and _data points the row at the given path.
        contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("mime_type", "image/png");
        contentValues.put("_data", path);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    public static View inflateLayout(Activity activity, int layoutId) {
        // The view is inflated without a parent, so its root layout params are dropped; it is then
        // sized to the screen's pixel dimensions.
        View view = LayoutInflater.from(activity).inflate(layoutId, null, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layoutAndMeasure(view, displayMetrics.widthPixels, displayMetrics.heightPixels);
        return view;
    }

    public static void layoutAndMeasure(View view, int width, int height) {
        view.layout(0, 0, width, height);
        // The width is forced exactly, while the height may grow up to 10000px, so a tall layout
        // reports its content height; the second layout then applies that measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static Bitmap captureWebView(WebView webView) {
        try {
            // Before Lollipop, the whole document is recorded with capturePicture and replayed
            // onto a bitmap of the picture's size.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Picture picture = webView.capturePicture();
                int width = picture.getWidth();
                int height = picture.getHeight();
                if (width > 0 && height > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    picture.draw(new Canvas(bitmap));
                    return bitmap;
                }
                return null;
            }
            float scale = webView.getScale();
            int width = webView.getWidth();
            int contentHeight = webView.getContentHeight();
            double scaledHeight = contentHeight * scale;
            // The height is the content height times the zoom scale, rounded by adding 0.5; for
            // example, 1500 * 2.625 = 3937.5 becomes 3938.
            int bitmapHeight = (int) (scaledHeight + 0.5d);
            if (width <= 0 || bitmapHeight <= 0) {
                return null;
            }
            try {
                Bitmap bitmap = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
                webView.draw(new Canvas(bitmap));
                return bitmap;
            } catch (OutOfMemoryError e) {
                return null;
            }
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    // The permission result is not used.
    private static void onPermissionResult(Boolean granted) {
    }
}
