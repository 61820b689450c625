/*
 * Binds a news row with an image list whose root is a ConstraintLayout. Unlike the cover row, it
 * exposes a FixedRecycleView found under rvNewsImage instead of a single image view. bind casts
 * the root first, then resolves the list, the label, the title, the show time and the source in
 * that order. It throws a NullPointerException that names the first id it cannot find.
 */
package com.soltetec.newstar.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.FixedRecycleView;

public final class NewsImageItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout container;

    public final FixedRecycleView newsImageList;

    public final AppCompatTextView label;

    public final AppCompatTextView newsTitle;

    public final AppCompatTextView showTime;

    public final AppCompatTextView source;

    private NewsImageItemBinding(ConstraintLayout rootView,
            ConstraintLayout container, FixedRecycleView newsImageList,
            AppCompatTextView label, AppCompatTextView newsTitle,
            AppCompatTextView showTime, AppCompatTextView source) {
        this.rootView = rootView;
        this.container = container;
        this.newsImageList = newsImageList;
        this.label = label;
        this.newsTitle = newsTitle;
        this.showTime = showTime;
        this.source = source;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a binding only when the root is a ConstraintLayout and all five ids resolve inside
     * it. Otherwise it throws, and no partial binding is returned.
     */
    public static NewsImageItemBinding bind(View rootView) {
        int id;
        missingId: {
            // A root of the wrong type fails here with ClassCastException before any child is
            // checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The list is checked first, so a layout that lacks rvNewsImage is reported under that
            // id even if the text views are also absent.
            id = R.id.rvNewsImage;
            FixedRecycleView newsImageList = rootView.findViewById(id);
            if (newsImageList == null) {
                break missingId;
            }

            id = R.id.tvLabel;
            AppCompatTextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            id = R.id.tvNewsTitle;
            AppCompatTextView newsTitle = rootView.findViewById(id);
            if (newsTitle == null) {
                break missingId;
            }

            id = R.id.tvShowTime;
            AppCompatTextView showTime = rootView.findViewById(id);
            if (showTime == null) {
                break missingId;
            }

            id = R.id.tvSource;
            AppCompatTextView source = rootView.findViewById(id);
            if (source == null) {
                break missingId;
            }

            return new NewsImageItemBinding((ConstraintLayout) rootView, container, newsImageList,
                    label, newsTitle, showTime, source);
        }
        // id holds whichever lookup broke out of the block, so the message names exactly one
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
