/*
 * Lets a bar implement its own lifecycle and position methods and still serve as a FloatHelper.
 * Each FloatHelper method is a default that forwards to one FloatView method, such as attachView
 * to createView and release to onDetached. onAttached is declared by both interfaces and left to
 * the implementer.
 */
package com.soltetec.newstar.support.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bar shown in the floating window. The FloatHelper calls map onto these.
 */
public interface FloatView extends FloatHelper {

    View createView(ViewGroup parent);

    void onAttached();

    void onDetached();

    int[] getInitialPosition(Context context);

    void updatePosition(int x, int y);

    boolean isDraggable();

    void show();

    void hide();

    boolean isViewCreated();

    @Override
    default View attachView(ViewGroup parent) {
        return createView(parent);
    }

    @Override
    default void setPosition(int x, int y) {
        updatePosition(x, y);
    }

    @Override
    default int[] resolvePosition(Context context) {
        return getInitialPosition(context);
    }

    @Override
    default boolean isEnabled() {
        return isDraggable();
    }

    @Override
    default void onShown() {
        show();
    }

    @Override
    default void onHidden() {
        hide();
    }

    @Override
    default boolean isVisible() {
        return isViewCreated();
    }

    @Override
    default void release() {
        // Teardown through the helper ends up in onDetached.
        onDetached();
    }
}
