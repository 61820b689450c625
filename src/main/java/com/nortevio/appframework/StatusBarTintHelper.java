package com.nortevio.appframework;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

/**
 * Colours the area behind a translucent status bar with a tint view laid over the top of the
 * window's decor. The tint only makes sense while the status bar is translucent; otherwise callers
 * colour the status bar itself.
 */
public class StatusBarTintHelper {
    private final Activity activity;
    private View statusBarTintView;
    private boolean statusBarTintEnabled;

    /**
     * @param translucentStatus make the activity's status bar translucent first
     */
    public StatusBarTintHelper(Activity activity, boolean translucentStatus) {
        this.activity = activity;
        if (activity != null && translucentStatus) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * True when the activity's status bar is translucent, so a tint view shows through it.
     */
    public boolean isStatusBarTintAvailable() {
        if (activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        return window != null
                && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        if (!isStatusBarTintAvailable()) {
            return;
        }
        if (enabled && statusBarTintView == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            statusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
            params.gravity = Gravity.TOP;
            statusBarTintView.setLayoutParams(params);
            decor.addView(statusBarTintView);
        }
        if (statusBarTintView != null) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintColor(@ColorInt int color) {
        if (statusBarTintEnabled && statusBarTintView != null) {
            statusBarTintView.setBackgroundColor(color);
        }
    }

    private static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
