package com.soltetec.newstar.support.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Hosts the float view in its own system window (overlay permission), positioned by the window's
 * x and y from the top-left corner of the screen.
 */
public class ServiceViewManager implements WindowViewManager {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private View floatView;

    public ServiceViewManager(Context context) {
        windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window never takes focus, so keys and touches outside it reach the app below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLeftMargin() {
        return layoutParams.x;
    }

    @Override
    public int getTopMargin() {
        return layoutParams.y;
    }

    @Override
    public void setPosition(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        // Before addView there is no window to move; the values are used when it is added.
        if (floatView != null && floatView.getParent() != null) {
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    @Override
    public void addView(View view, int x, int y) {
        floatView = view;
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.addView(view, layoutParams);
    }

    @Override
    public void removeView(View view) {
        // A view that was never added (or is already removed) is ignored.
        if (view != null && view.getParent() != null) {
            windowManager.removeView(view);
        }
    }
}
