/*
 * Circular countdown badge made of a filled circle, centred text showing whole seconds left, and
 * two full rings stacked on top, with a listener told when time runs out. Callers set the duration
 * with setCountDownTime, which also arms the view, and then call start. A CountDownTimer updates
 * the text at each interval and clears the counting flag when it finishes. cancel stops the timer
 * but keeps the remaining time, so a later start resumes from it.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortevio.logutil.Logger;
import com.soltetec.newstar.R;

public class CountdownView extends FrameLayout {
    private CircleBackgroundView backgroundView;
    private RingView outerRing;
    private RingView progressRing;
    private TextView tipView;
    private CountDownTimer timer;
    private CountdownListener countdownListener;
    /**
     * In milliseconds; each tick overwrites it with the time left.
     */
    private long countDownTime = 3000;//倒计时总时间
    private long countTimeSpace = 1000;//倒计时间隔时间
    private long elapsed = 0;
    /**
     * Gate for start: set by setCountDownTime and start, and cleared only when the timer finishes.
     */
    private boolean isCounting = false;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Children are drawn in the order they are added, so the text sits over the background and the
     * rings are painted last, the progress ring over the outer one.
     */
    private void initViews(Context context) {
        backgroundView = new CircleBackgroundView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(backgroundView, params);

        tipView = new TextView(context);
        // The size is given in pixels because the dimension is already resolved to px.
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.splash_down_counter_text_size));
        tipView.setTextColor(getResources().getColor(R.color.white));
        LayoutParams tipViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipViewParams.gravity = Gravity.CENTER;
        addView(tipView, tipViewParams);

        outerRing = new RingView(context);
        // Takes a color resource id, which RingView resolves.
        outerRing.setRingColor(R.color.splash_down_counter_out_ring_color);
        outerRing.setSweepAngle(360);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(outerRing, params);

        progressRing = new RingView(context);
        progressRing.setSweepAngle(360);
        progressRing.setRingColor(R.color.splash_down_counter_progress_color);
        addView(progressRing, progressParams);
    }

    public boolean getIsCoundDowning() {
        return isCounting;
    }

    public void setCountVisible(int visibility) {
        progressRing.setVisibility(visibility);
    }

    /**
     * Arms the view: start does nothing until this has been called with a positive time, and it
     * must be called again after each finished run.
     */
    public void setCountDownTime(long countDownTime) {
        this.isCounting = true;
        this.countDownTime = countDownTime;
    }

    public void setCountTimeSpace(long countTimeSpace) {
        this.countTimeSpace = countTimeSpace;
    }

    public void setCountDownListener(CountdownListener countDownListener) {
        this.countdownListener = countDownListener;
    }

    public void setTip(String text) {
        if(tipView != null) {
            tipView.setText(text);
        }
    }

    public void start() {
        // A zero or negative time, or a view that is not armed, makes this a no-op; an existing
        // timer is cancelled first so that two timers never tick at once.
        if (this.countDownTime <= 0 || !isCounting) return;
        if (null != timer) {
            timer.cancel();
        }
        timer = new CountDownTimer(this.countDownTime, this.countTimeSpace) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.log( "onTick millisUntilFinished=" + millisUntilFinished);
                countDownTime = millisUntilFinished;
                if (null != tipView) {
                    // Integer division truncates, e.g. 2500 ms left shows "2s".
                    tipView.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                Logger.log( "onFinish");
                // Disarms the view, so start needs a new setCountDownTime.
                isCounting = false;
                if(null != countdownListener) {
                    countdownListener.onCountdownFinished();
                }
            }
        };
        isCounting = true;
        timer.start();
    }

    /**
     * Stops ticks without calling onFinish; isCounting and the stored remaining time are kept, so
     * start continues from the last tick's value.
     */
    public void cancel() {
        if(null != timer) {
            timer.cancel();
        }
    }

    private static class CircleBackgroundView extends View {
        private Paint paint;

        public CircleBackgroundView(Context context) {
            super(context);
            setWillNotDraw(false);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(context.getResources().getColor(R.color.splash_down_counter_bg));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (paint != null) {
                // Inset by the ring width so the fill stays inside the rings, e.g. a width of 100
                // px and a ring of 6 px give radius 44 at the centre.
                int radius = getWidth() / 2 - getResources().getDimensionPixelOffset(R.dimen.splash_down_counter_ring_width);
                canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, paint);
            }
        }
    }

    private static class RingView extends View {
        private int ringWidth;
        private RectF arcBounds;//范围
        private Paint paint;//画笔
        private Rect drawingRect;
        private int sweepAngle;

        public RingView(Context context) {
            super(context);
            setWillNotDraw(false);
            // Used both as the stroke width and as the inset of the arc bounds in onDraw.
            ringWidth = getResources().getDimensionPixelOffset(R.dimen.splash_down_counter_ring_width);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ringWidth);
            paint.setColor(getResources().getColor(R.color.splash_down_counter_bg));
            arcBounds = new RectF();
        }

        protected void setRingColor(int colorResId) {
            paint.setColor(getResources().getColor(colorResId));
        }

        protected void setSweepAngle(int angle) {
            sweepAngle = angle;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The bounds are taken on the first draw and reused for every later draw.
            if (drawingRect == null) {
                drawingRect = new Rect();
                getDrawingRect(drawingRect);
            }
            if (paint != null) {
                // Use the drawing rectangle to define the bounds of the arc.
                arcBounds.set(drawingRect.left + ringWidth, drawingRect.top + ringWidth,
                        drawingRect.right - ringWidth, drawingRect.bottom - ringWidth);
                // Starts at -90 degrees (the top) and sweeps clockwise; a sweep of 360 draws a
                // full ring.
                canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
            }
        }
    }

    public interface CountdownListener {
        void onCountdownFinished();
    }

}
