package com.soltetec.newstar.support.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * What the floating window asks of the bar it shows.
 */
public interface FloatHelper {

    /**
     * The bar's view, created into parent.
     */
    View attachView(ViewGroup parent);

    void onAttached();

    void setPosition(int x, int y);

    /**
     * Where the bar first appears, as {x, y}.
     */
    int[] resolvePosition(Context context);

    /**
     * Whether the bar may be dragged.
     */
    boolean isEnabled();

    void onShown();

    void onHidden();

    boolean isVisible();

    void release();
}
