/*
 * Binds a layout that is just one RatioImageView, exposed both as the root and as image, which
 * point to the same object.
 */
package com.soltetec.newstar.databinding;

import android.view.View;

import com.soltetec.newstar.base.support.widget.RatioImageView;

import androidx.viewbinding.ViewBinding;

public final class RatioImageBinding implements ViewBinding {
    private final RatioImageView rootView;

    public final RatioImageView image;

    private RatioImageBinding(RatioImageView rootView, RatioImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    public RatioImageView getRoot() {
        return rootView;
    }

    /**
     * No id lookup is done. A null view throws NullPointerException with the message rootView, and
     * any other view type fails the cast with ClassCastException.
     */
    public static RatioImageBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RatioImageView image = (RatioImageView) rootView;

        return new RatioImageBinding((RatioImageView) rootView, image);
    }
}
