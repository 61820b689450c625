/*
 * Wraps a FrameLayout root that has no child views to look up, so bind does nothing beyond a null
 * check and a cast.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
    private final FrameLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private FrameBinding(FrameLayout rootView) {
        this.rootLayout = rootView;
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public static FrameBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any view that is not a FrameLayout fails here with ClassCastException.
        return new FrameBinding((FrameLayout) rootView);
    }
}
