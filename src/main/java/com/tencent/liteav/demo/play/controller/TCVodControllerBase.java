/*
 * Controls that a tap toggles and that hide themselves five seconds after showing while auto
 * hiding is on. Subclasses react through onShow and onHide. One runnable held in a field is posted
 * and removed, so every reschedule cancels the pending hide first.
 */
package com.tencent.liteav.demo.play.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Controls that show on a tap and, while auto hiding is on, hide again a few seconds later.
 */
public abstract class TCVodControllerBase extends BaseController {
    private static final long AUTO_HIDE_DELAY_MS = 5000;

    private boolean autoHidden = true;
    /**
     * Starts shown with no hide posted, so the controls stay until a tap, show or setAutoHidden
     * starts the timer.
     */
    private boolean showing = true;
    /**
     * Kept as one instance because removeCallbacks matches the exact runnable that was posted.
     */
    private final Runnable hideRunnable = this::hide;

    public TCVodControllerBase(Context context) {
        super(context);
    }

    public TCVodControllerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCVodControllerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAutoHidden() {
        return autoHidden;
    }

    public void setAutoHidden(boolean autoHidden) {
        this.autoHidden = autoHidden;
        removeCallbacks(hideRunnable);
        if (autoHidden && showing) {
            postDelayed(hideRunnable, AUTO_HIDE_DELAY_MS);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        setVisibility(View.VISIBLE);
        onShow();
        removeCallbacks(hideRunnable);
        if (autoHidden) {
            postDelayed(hideRunnable, AUTO_HIDE_DELAY_MS);
        }
    }

    public void hide() {
        // Unlike show, this leaves visibility alone; onHide decides how the controls leave view.
        removeCallbacks(hideRunnable);
        showing = false;
        onHide();
    }

    /** The controls came into view. */
    protected void onShow() {
    }

    /** The controls went out of view. */
    protected void onHide() {
    }

    /** A tap toggles the controls. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (showing) {
                hide();
            } else {
                show();
            }
        }
        // Consumes every touch so the rest of the gesture keeps reaching this view; only the lift
        // toggles.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending hide so it cannot fire on a detached view.
        removeCallbacks(hideRunnable);
    }
}
