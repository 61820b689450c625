/*
 * An image view that zooms by pinch and routes single taps, feeding every touch to both a scale
 * detector and a tap detector. Pinching multiplies a running scale, kept between 1 and 3, and
 * applies it as the view's own scaleX and scaleY, so the whole view grows around its pivot. A
 * confirmed single tap is tested against the rectangle the drawable occupies. It goes to the photo
 * tap listener when inside that rectangle and to the view tap listener otherwise.
 */
package com.soltetec.newstar.support.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that can be zoomed with two fingers (1x to 3x) and tells about taps. A tap on the picture
 * goes to the photo tap listener, a tap beside it to the view tap listener.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private PhotoViewListeners.OnPhotoTapListener photoTapListener;
    private PhotoViewListeners.OnViewTapListener viewTapListener;
    /**
     * The running zoom. It starts at 1, and only onScale changes it.
     */
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step multiplies by the detector's factor, then clamps. At 2.5, a factor of
                // 1.4 would give 3.5 and is held at 3. Pinching in below 1 is held at 1.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are confirmed only once no second tap follows, so a double tap
                // reaches neither listener.
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewListeners.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewListeners.OnViewTapListener listener) {
        viewTapListener = listener;
    }

    private void onTap(float x, float y) {
        RectF bounds = displayRect();
        // A tap inside the picture with no photo listener, or a tap when there is no drawable,
        // falls through to the view listener. With neither listener set, nothing happens.
        if (photoTapListener != null && bounds != null && bounds.contains(x, y)) {
            photoTapListener.onPhotoTap(this, x, y);
        } else if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
    }

    /**
     * Where the picture is drawn inside the view, or null without a picture.
     */
    private RectF displayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // Starts from the drawable's own size and maps it through the image matrix, which holds
        // the FIT_CENTER scale and offset. The padding is added because the matrix works inside
        // it.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the detectors also receive the move and up
        // events that follow the down.
        return true;
    }
}
