/*
 * Draws one bitmap circling the view's center on a 2.5dp radius. It moves 15 degrees clockwise per
 * frame, with frames about 50 ms apart, so a full turn takes 24 frames, roughly 1.2 s. Each drawn
 * frame posts the next invalidate, so clearing running only makes the next onDraw draw and post
 * nothing. startAnimation restarts the loop itself only after a sized draw has set ready;
 * otherwise the first such onDraw starts it, because running is already set.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.soltetec.newstar.R;

public class ExamStockAminView extends View {

    private Bitmap bitmap;
    private Point center;
    private float radius;
    private int angle;
    private boolean running;
    private boolean ready;
    private Paint paint;
    private long lastFrameTime;

    public ExamStockAminView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamStockAminView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_zg);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());
        paint = new Paint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && getWidth() > 0 && getHeight() > 0) {
            center = new Point(getWidth() / 2, getHeight() / 2);
        }
    }

    public void startAnimation() {
        if (!running) {
            running = true;
            if (ready) {
                // Zero lets the next onDraw pass the 50 ms check at once instead of comparing
                // against a stale timestamp.
                lastFrameTime = 0;
                postInvalidateOnAnimation();
            }
        }
    }

    public void stopAnimation() {
        if (running) {
            running = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        ready = true;
        if (running) {
            // A draw that comes sooner than 50 ms after the last frame is skipped, which holds the
            // rate near 20 frames per second.
            if (System.currentTimeMillis() - lastFrameTime < 50) {
                return;
            }
            angle += 15;
            lastFrameTime = System.currentTimeMillis();
            // 15 divides 360 evenly, so the exact equality test catches the wrap.
            if (angle == 360) {
                angle = 0;
            }
            // At angle 0 the bitmap sits radius pixels above center. At 90 it sits radius pixels
            // to the right, since sin(90°)=1 and cos(90°)=0.
            int left = (int) (radius * Math.sin(toRadians(angle)) + center.x - bitmap.getWidth() / 2);
            int top = (int) (center.y - radius * Math.cos(toRadians(angle)) - bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight()), paint);
            postInvalidateDelayed(50);
        }
    }

    private double toRadians(int angle) {
        // Example: 90 becomes 90 / 180 * PI = PI/2.
        return angle * 1.0f / 180 * Math.PI;
    }
}
