/*
 * Hosts the floating view inside the current Activity's decor view and positions it through the
 * left and top margins of its FrameLayout layout params, so no overlay permission is involved.
 * addView must run first, because it stores the view and the params that the other methods read
 * and write.
 */
package com.soltetec.newstar.support.window;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ActivityViewManager implements WindowViewManager {
    private ViewGroup decorView;
    private Context context;
    private View floatView;
    private FrameLayout.LayoutParams layoutParams;

    public ActivityViewManager(Context context) {
        this.context = context;

        // Only an Activity context yields a decor view; with any other context decorView stays
        // null, so this manager needs an Activity.
        if (context instanceof Activity) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }
    }

    @Override
    public int getLeftMargin() {
        return layoutParams.leftMargin;
    }

    @Override
    public int getTopMargin() {
        return layoutParams.topMargin;
    }

    @Override
    public void setPosition(int x, int y) {
        layoutParams.topMargin = y;
        layoutParams.leftMargin = x;
        // Setting the params again makes the view lay out at the new margins.
        floatView.setLayoutParams(layoutParams);
    }

    @Override
    public void addView(View view, int x, int y) {
        floatView = view;
        decorView.addView(view);

        // The decor view is a FrameLayout and gives its children FrameLayout params, which is what
        // makes this cast and the margin-based placement work.
        layoutParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = y;
        layoutParams.leftMargin = x;
    }

    @Override
    public void removeView(View view) {
        decorView.removeView(view);
    }
}
