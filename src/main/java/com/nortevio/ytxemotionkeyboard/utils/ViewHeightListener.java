/*
 * Records the soft keyboard height from global layouts of a given view. Each layout compares the
 * bottom of the window's visible frame with the last value. On a change, if the root height minus
 * that bottom exceeds a quarter of the root height, the difference is saved through KeyboardPrefs
 * by orientation. It unregisters itself when the view detaches.
 */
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
        // Unregistered when the view leaves its window, so a dismissed host is not kept alive
        this.view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregister();
            }
        });

        this.layoutParams = this.view.getLayoutParams();
    }

    private void checkHeightChange() {
        int visibleBottom = computeVisibleBottom();
        // lastHeight starts at 0, so the first layout always runs the check. The test uses the
        // frame's bottom coordinate: a 2000 px root with bottom 1100 px gives 900 > 500, saved as
        // portrait when the root is taller than wide.
        if (visibleBottom != lastHeight) {
            int rootHeight = view.getRootView().getHeight();
            int rootWidth = view.getRootView().getWidth();
            int difference = rootHeight - visibleBottom;
            if (difference > rootHeight / 4) {
                KeyboardPrefs.saveSoftInputHeight(activity, difference, rootHeight>rootWidth);
            }
            lastHeight = visibleBottom;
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
        int visibleBottom = r.bottom;
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().getDecorView().getSystemUiVisibility();
        }
        return visibleBottom;
    }

    @Override
    public void onGlobalLayout() {
        checkHeightChange();
    }

    /**
     * Detach the observer from the view tree.
     */
    public void unregister() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        // A dead observer throws on removal, so the method returns early instead.
        if (!observer.isAlive()) {
            return;
        }
        // removeOnGlobalLayoutListener exists only from API 16; older releases have only the
        // deprecated name.
        if (Build.VERSION.SDK_INT >= 16) {
            observer.removeOnGlobalLayoutListener(this);
        } else {
            observer.removeGlobalOnLayoutListener(this);
        }
    }

}
