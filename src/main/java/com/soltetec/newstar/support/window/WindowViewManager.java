/*
 * Places one floating view in a container and moves it by left and top offsets.
 */
package com.soltetec.newstar.support.window;

import android.view.View;

/**
 * @description: 用于展示View的容器
 */
public interface WindowViewManager {
    int getLeftMargin();

    int getTopMargin();

    void setPosition(int x, int y);

    void addView(View view, int x, int y);

    void removeView(View view);
}
