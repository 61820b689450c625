/*
 * Measures the soft keyboard height by watching global layouts of a content view. On each layout
 * it takes the height of the window's visible frame. If that height changed and the gap to the
 * root height exceeds a quarter of it, the gap is stored through KeyboardPrefs under the current
 * orientation. The listener removes itself when the view detaches.
 */
package com.nortevio.ytxemotionkeyboard.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.soltetec.newstar.base.NotchUtils;
import com.soltetec.newstar.base.support.util.DeviceUtils;

/**
 * Monitor the soft input panel's height change
 */
public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String SOFT_INPUT = "key_height";

    private Activity activity;
    private View contentView;
    private ViewGroup.LayoutParams layoutParams;

    private int originalHeight;
    private int lastVisibleHeight;

    // 直接传入要监听的View时使用
    public KeyboardHeightListener(Activity activity, View contentView) {
        // The view must already have layout params, because their height is read below.
        this.activity = activity;
        this.contentView = contentView;
        // Register the observer
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        unregisterOnDetach();

        this.layoutParams = this.contentView.getLayoutParams();

        originalHeight = layoutParams.height;
    }

    // Activity can use this one
    public KeyboardHeightListener(Activity activity) {
        this.activity = activity;
        // Uses the first child of the activity's content frame, so the content view must already
        // be set.
        this.contentView = ((FrameLayout)activity.findViewById(android.R.id.content)).getChildAt(0);
        // Register the observer
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        unregisterOnDetach();

        this.layoutParams = contentView.getLayoutParams();

        originalHeight = ((FrameLayout.LayoutParams)layoutParams).height;
    }

    // Unregistered when the view leaves its window, so a dismissed host is not kept alive
    private void unregisterOnDetach() {
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(KeyboardHeightListener.this);
            }
        });
    }

    private void handleLayoutChange() {
        int visibleHeight = computeVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout is always measured. Later layouts
        // with the same height are skipped.
        if (visibleHeight != lastVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            int rootWidth = contentView.getRootView().getWidth();
            int differences = rootHeight - visibleHeight;
            // 高度差超过根布局的四分之一时视为软键盘弹出
            if (differences > rootHeight / 4) {
                KeyboardPrefs.saveSoftInputHeight(activity, differences, rootHeight>rootWidth);
                Log.d(SOFT_INPUT, visibleHeight+"");
            } else if (differences != DeviceUtils.getScreenWidth(activity)) {
                NotchUtils.hasNotch(activity);
            }
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * 计算contentView的高度，在不同设备上，以及不同的软键盘模式下，结果不一样，需要做处理。
     *
     * @return 返回适当的contentView的高度。
     */
    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible frame shrinks when the keyboard covers part of the window.
        int visibleHeight = r.bottom - r.top;
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = activity.getWindow().getDecorView();
            // The navigation bar height is added only when the decor flags equal exactly
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN, or exactly LIGHT_STATUS_BAR; any extra flag
            // fails the test.
            boolean hasNavigationBar = decorView.getSystemUiVisibility() == (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) ||
                    decorView.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (hasNavigationBar) {
                visibleHeight += DeviceUtils.getNavigationBarHeight(activity);
            }
        }
        return visibleHeight;
    }

    @Override
    public void onGlobalLayout() {
        handleLayoutChange();
    }

    public void unregister() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
