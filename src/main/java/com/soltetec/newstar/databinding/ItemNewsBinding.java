/*
 * Binds a news item layout: bind casts the root to ConstraintLayout, then looks up the cover image
 * and three text views in that order, returning a binding only when all four exist. container and
 * the private root field point at the same view object, so either reaches the whole item. The
 * first null lookup stops the chain, and its id goes into the exception message.
 */
package com.soltetec.newstar.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemNewsBinding implements ViewBinding {
    public final ConstraintLayout container;
    private final ConstraintLayout rootLayout;
    public final AppCompatImageView coverImage;
    public final AppCompatTextView labelText;
    public final AppCompatTextView titleText;
    public final AppCompatTextView timeAndReadCountText;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private ItemNewsBinding(ConstraintLayout rootView, ConstraintLayout container, AppCompatImageView coverImage, AppCompatTextView labelText, AppCompatTextView titleText, AppCompatTextView timeAndReadCountText) {
        this.rootLayout = rootView;
        this.container = container;
        this.coverImage = coverImage;
        this.labelText = labelText;
        this.titleText = titleText;
        this.timeAndReadCountText = timeAndReadCountText;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public static ItemNewsBinding bind(View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of the wrong type throws
            // ClassCastException even if every child is present.
            ConstraintLayout container = (ConstraintLayout) rootView;
            id = com.soltetec.newstar.R.id.ivNewsCover;
            AppCompatImageView coverImage = rootView.findViewById(id);
            if (coverImage != null) {
                id = com.soltetec.newstar.R.id.tvLabel;
                AppCompatTextView labelText = rootView.findViewById(id);
                if (labelText != null) {
                    id = com.soltetec.newstar.R.id.tvNewsTitle;
                    AppCompatTextView titleText = rootView.findViewById(id);
                    if (titleText != null) {
                        id = com.soltetec.newstar.R.id.tvShowTimeAndReadCount;
                        AppCompatTextView timeAndReadCountText = rootView.findViewById(id);
                        if (timeAndReadCountText != null) {
                            // rootView is cast a second time for the root field; it is the same
                            // object already held as container.
                            return new ItemNewsBinding((ConstraintLayout) rootView, container, coverImage, labelText, titleText, timeAndReadCountText);
                        }
                    }
                }
            }
            break missingId;
        }
        // id still holds the id of the lookup that returned null; for example, if tvLabel is
        // missing, tvNewsTitle and tvShowTimeAndReadCount are never tried and the message names
        // tvLabel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
