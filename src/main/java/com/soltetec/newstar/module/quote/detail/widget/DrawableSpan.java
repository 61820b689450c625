/*
 * Draws a drawable inline in text, in place of the characters the span covers. Both getSize and
 * draw get the image through getCachedDrawable, which keeps it behind a weak reference and calls
 * loadDrawable again once the reference is empty. loadDrawable uses the drawable passed to the
 * constructor first, then the uri, then the resource id. getSize makes the line tall enough for
 * the image above the baseline, and draw then places the image relative to the line's bottom and
 * the paint's descent.
 */
package com.soltetec.newstar.module.quote.detail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ReplacementSpan;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class DrawableSpan extends ReplacementSpan {
    private WeakReference<Drawable> cachedDrawableRef;
    private Context context;
    private Drawable drawable;
    private int resId;
    private Uri uri;

    public DrawableSpan(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;
    }

    /**
     * The loaded drawable gets bounds equal to its intrinsic size, because getSize and draw read
     * its width and height from those bounds. If loading throws, the error is logged and the
     * method returns null, which getSize and draw then dereference.
     */
    public Drawable loadDrawable() {
        Drawable result = this.drawable;
        if (result != null) {
            return result;
        }
        if (this.uri != null) {
            try {
                InputStream openInputStream = this.context.getContentResolver().openInputStream(this.uri);
                Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(this.context.getResources(), decodeStream);
                result = bitmapDrawable;
                // The bounds start at 0,0, so bounds.right is the width and bounds.bottom is the
                // height. For example, a 30 by 40 bitmap gives right 30 and bottom 40.
                bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), result.getIntrinsicHeight());
                openInputStream.close();
            } catch (Exception e) {
                Log.e("sms", "Failed to loaded content " + this.uri, e);
            }
        } else {
            try {
                Drawable drawable = ContextCompat.getDrawable(this.context, this.resId);
                result = drawable;
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), result.getIntrinsicHeight());
            } catch (Exception e) {
                Log.e("sms", "Unable to find resource: " + this.resId);
            }
        }
        return result;
    }

    /**
     * Returns the drawable's width as the span width. It sets the font metrics so the line
     * reserves the whole drawable height above the baseline and nothing below it. For example, a
     * drawable 40 tall gives ascent and top of -40 and descent and bottom of 0.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable cachedDrawable = getCachedDrawable();
        Rect bounds = cachedDrawable.getBounds();
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = -bounds.bottom;
            fontMetricsInt.descent = 0;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = 0;
        }
        return bounds.right;
    }

    /**
     * Loads the drawable on the first call, or again after the weak reference has been cleared,
     * and stores a new reference to the fresh drawable.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> weakReference = this.cachedDrawableRef;
        Drawable drawable = weakReference != null ? weakReference.get() : null;
        if (drawable == null) {
            Drawable loadDrawable = loadDrawable();
            this.cachedDrawableRef = new WeakReference<>(loadDrawable);
            return loadDrawable;
        }
        return drawable;
    }

    /**
     * The image's top is set to the line bottom minus the image height, then raised by the paint
     * descent. For example, with bottom 100, image height 40 and descent 8, offset is 60 and
     * drawableTop is 52, so the image is drawn at 52.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int translateY;
        Drawable cachedDrawable = getCachedDrawable();
        canvas.save();
        int offset = bottom - cachedDrawable.getBounds().bottom;
        int descent = paint.getFontMetricsInt().descent;
        int drawableTop = offset - descent;
        // In portrait orientation the drawable is shifted up by one more descent
        if (this.context.getResources().getConfiguration().orientation == 1) {
            translateY = drawableTop - paint.getFontMetricsInt().descent;
        } else {
            translateY = drawableTop;
        }
        // The image starts 4 px to the right of x. The save and restore calls around the translate
        // keep the shift from affecting anything drawn later on the canvas.
        canvas.translate(x + 4.0f, translateY);
        cachedDrawable.draw(canvas);
        canvas.restore();
    }
}
