/*
 * Wraps the floating bar's content in a draggable frame. Touches go to the child view until the
 * finger moves past the system touch slop. The frame then intercepts the gesture and moves itself
 * by writing new left and top offsets through the WindowViewManager. When a drag ends, snapToEdge
 * pulls the frame 15 dp from the nearer side and back inside 15 dp top and bottom margins, with
 * FlingRunnable animating the move in 16 ms steps. Touch handling is skipped while the FloatHelper
 * reports itself disabled.
 */
package com.soltetec.newstar.support.window;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.nortevio.logutil.Logger;

/**
 * @description: 绘制一个可拖拽的View
 */
public class MediaFloatView extends FrameLayout {
    private int touchSlop;
    private float rawX, rawY;
    private float rawDownX, rawDownY;
    /**
     * Touch point inside the frame at ACTION_DOWN; subtracting it from the raw position keeps the
     * grabbed point under the finger.
     */
    private float touchDownX, touchDownY;
    private WindowManager windowManager = null;
    private FloatController floatController;
    private boolean dragging;
    private WindowViewManager viewManager;
    /**
     * Set by snapToEdge and cleared by FlingRunnable once its duration has passed or the view no
     * longer shows. While set, every touch is swallowed.
     */
    private boolean animating = false;
    private boolean showing = false;

    public MediaFloatView(Context context) {
        super(context);
        floatController = FloatController.getInstance();
        init();
    }

    private void init() {
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        FloatHelper helper = floatController.getFloatHelper();
        // The helper supplies the child view and is told once it is attached, so FloatController
        // must already hold a helper when this view is built.
        View first = helper.attachView(this);
        addView(first);
        helper.onAttached();
    }

    public void setWindowViewManager(WindowViewManager viewManager) {
        this.viewManager = viewManager;
    }

    public void setIsShowing(boolean showing) {
        this.showing = showing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {




        // 代理给FloatHelper处理
        if (floatController == null) {
            return super.onInterceptTouchEvent(ev);
        }
        FloatHelper floatHelper = floatController.getFloatHelper();
        // A disabled helper gets no interception, so the child view handles every touch.
        if (!floatHelper.isEnabled()) {
            return false;
        }



        // 在动画中不再响应，不执行父类
        if (animating) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is stored here as well as in onTouchEvent. When a child
                // consumes the down, onTouchEvent first sees the gesture only after interception
                // begins.
                touchDownX = ev.getX();
                touchDownY = ev.getY();

                rawDownX = ev.getRawX();
                rawDownY = ev.getRawY();

                rawX = ev.getRawX();
                rawY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                rawX = ev.getRawX();
                rawY = ev.getRawY();

                if (!dragging) {
                    int xMoved = (int) Math.abs(rawX - rawDownX);
                    int yMoved = (int) Math.abs(rawY - rawDownY);

                    // Inside the slop on both axes the event stays with the child, so taps and
                    // small jitters still reach it. Example: with a 24 px slop, a move of 10 px
                    // right and 30 px down starts a drag.
                    if (xMoved < touchSlop && yMoved < touchSlop) {
                        return false;
                    }
                    dragging = true;
                }
                // Returning true from here on sends the rest of the gesture to onTouchEvent.
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;

            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {




        // 代理给FloatHelper处理
        FloatHelper floatHelper = floatController.getFloatHelper();
        if (!floatHelper.isEnabled()) {
            return super.onTouchEvent(ev);
        }



        // 在动画中不再响应，不执行父类
        if (animating) {
            return true;
        }

        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();

                rawDownX = ev.getRawX();
                rawDownY = ev.getRawY();

                rawX = ev.getRawX();
                rawY = ev.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                rawX = ev.getRawX();
                rawY = ev.getRawY();
                moveWindow();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release within the slop on both axes counts as a tap and leaves the frame in
                // place; any larger move snaps it to an edge.
                if (!(Math.abs(rawDownX - rawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                        Math.abs(rawDownY - rawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    // 执行moveAnimation
                    snapToEdge();
                }
                dragging = false;
                break;
            default:
                break;
        }

        return true;
    }

    private void snapToEdge() {
        /**表示正在动画中
         * */
        animating = true;
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        // 屏幕的宽高
        int screenW = size.x;
        int screenH = size.y;

        int xDistance;
        int yDistance;

        // The first two branches both snap left and the last two both snap right, so the side
        // depends only on whether the frame's centre is at or left of the screen's middle.
        // Example: a 1080 px screen, a 200 px frame and density 3, so 15 dp is 45 px. A left
        // offset of 300 puts the centre at 400, which is left of 540, so xDistance = -300 + 45 =
        // -255.
        if ((viewManager.getLeftMargin() + getWidth() / 2) <= (getWidth() / 2 + dpToPx(15))) {
            // 点在屏幕左侧，要吸附在左侧
            xDistance = -viewManager.getLeftMargin() + dpToPx(15);
        } else if ((viewManager.getLeftMargin() + getWidth() / 2) <= (screenW / 2)) {
            // 点在屏幕左侧，要吸附在左侧
            xDistance = -viewManager.getLeftMargin() + dpToPx(15);
        } else if ((viewManager.getLeftMargin() + getWidth() / 2 > screenW / 2) &&
                viewManager.getLeftMargin() + getWidth() / 2 < screenW - getWidth() / 2 - dpToPx(25)) {
            xDistance = screenW - viewManager.getLeftMargin() - getWidth() - dpToPx(15);
        } else {
            xDistance = screenW - viewManager.getLeftMargin() - getWidth() - dpToPx(15);
        }


        // 是否需要沿y轴动画
        if (viewManager.getTopMargin() < dpToPx(15)) {
            // Above the top margin the frame moves down to 15 dp from the top. If its bottom is
            // within 15 dp of the screen bottom, it moves up to that margin; otherwise its height
            // on screen is kept.
            yDistance = -viewManager.getTopMargin() + dpToPx(15);
        }else if(viewManager.getTopMargin() + getHeight() + dpToPx(15) >= screenH){
            yDistance = screenH - dpToPx(15) - viewManager.getTopMargin() - getHeight();
        }else {
            yDistance = 0;
        }
        Logger.debug("AVCallFloatView","xDistance  "+xDistance + "   yDistance"+yDistance);
        int duration;
        // The longer of the two moves sets the duration: a move across the full width takes 600
        // ms, and one across the full height takes 900 ms. In the example above, -255 / 1080 * 600
        // gives -141, and Math.abs below makes it 141 ms.
        if (Math.abs(xDistance) > Math.abs(yDistance)) {
            duration = (int) (((float) xDistance / screenW) * 600);
        } else {
            duration = (int) (((float) yDistance / screenH) * 900);
        }

        post(new FlingRunnable(Math.abs(duration), xDistance, yDistance, System.currentTimeMillis()));

    }

    public int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel, so 15 dp at density 3 gives 45.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void moveWindow() {
        // Example: a frame grabbed 20 px from its left and 10 px from its top, with the finger at
        // raw (300, 500), gets offsets (280, 490).
        viewManager.setPosition((int) (rawX - touchDownX), (int) (rawY - touchDownY));
    }

    private class FlingRunnable implements Runnable {
        private int duration;
        private int deltaX;
        private int deltaY;
        private Interpolator interpolator;
        private long startTime;
        private int startX;
        private int startY;

        public FlingRunnable(int duration, int deltaX, int deltaY, long startTime) {
            this.duration = duration;
            this.startTime = startTime;
            interpolator = new AccelerateDecelerateInterpolator();
            this.deltaX = deltaX;
            this.deltaY = deltaY;

            // The start offsets are read when snapToEdge builds the runnable, so every step is
            // placed relative to where the release left the view.
            startX = viewManager.getLeftMargin();
            startY = viewManager.getTopMargin();
        }

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // A duration of 0 lands here on the first run, so the division below never divides by
            // zero. The exact target is set here, so rounding in earlier steps leaves no drift.
            if (currentTime >= (startTime + duration)) {
                // End of the Fling Animation
                viewManager.setPosition(startX + deltaX, startY + deltaY);
                animating = false;
                return;
            }
            float t = (System.currentTimeMillis() - startTime) / (float) duration;
            float scale = interpolator.getInterpolation(t);

            int fromStartX = (int) (deltaX * scale);
            int fromStartY = (int) (deltaY * scale);
            // If the window was dismissed, the animation stops without a final move, and touches
            // are accepted again.
            if (!showing) {
                animating = false;
                return;
            }

            viewManager.setPosition(startX + fromStartX, startY + fromStartY);
            // Re-posts itself about every 16 ms until the duration has passed.
            postDelayed(this, 16);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
