package com.nortevio.ytxemotionkeyboard.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Monitor the soft input panel's height change
 */
public class ViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private Activity activity;
    private View view;
    private ViewGroup.LayoutParams layoutParams;

    private int lastHeight;

    public ViewHeightListener(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        // Register the observer
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);

        this.layoutParams = this.view.getLayoutParams();
    }

    private void checkHeightChange() {
        int viewHeight = computeVisibleBottom();
        // lastHeight starts at 0, so the first layout is always checked.
        if (viewHeight != lastHeight) {
            int rootHeight = view.getRootView().getHeight();
            int rootWidth = view.getRootView().getWidth();
            // Uses the frame bottom, so the difference is the space below the visible area, e.g.
            // root 2000, bottom 1300 saves 700.
            int difference = rootHeight - viewHeight;
            if (difference > rootHeight / 4) {
                KeyboardPrefs.saveSoftInputHeight(activity, difference, rootHeight>rootWidth);
            }
            lastHeight = viewHeight;
        }
    }

    /**
     * 计算可见区域的底部位置。
     *
     * @return 可见区域底部的坐标。
     */
    private int computeVisibleBottom() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom;
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().getDecorView().getSystemUiVisibility();
        }
        return visibleHeight;
    }

    @Override
    public void onGlobalLayout() {
        checkHeightChange();
    }

}
