/*
 * Binds a text-only news row whose root is a ConstraintLayout, with four required text views: the
 * label, the title, the show time and the source. bind casts the root, then resolves the four ids
 * in order. The first one that cannot be found ends binding with a NullPointerException carrying
 * that id's resource name.
 */
package com.soltetec.newstar.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;

public final class NewsTextItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout container;

    public final AppCompatTextView label;

    public final AppCompatTextView newsTitle;

    public final AppCompatTextView showTime;

    public final AppCompatTextView source;

    private NewsTextItemBinding(ConstraintLayout rootView,
            ConstraintLayout container, AppCompatTextView label,
            AppCompatTextView newsTitle, AppCompatTextView showTime,
            AppCompatTextView source) {
        this.rootView = rootView;
        this.container = container;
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
     * container and rootView end up as the same ConstraintLayout, so either field reaches the
     * row's root.
     */
    public static NewsTextItemBinding bind(View rootView) {
        int id;
        missingId: {
            // A root that is not a ConstraintLayout raises ClassCastException here, before any id
            // is looked up.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The four lookups stop at the first null one. If only tvShowTime is absent, id equals
            // R.id.tvShowTime at the break, and the message names it.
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

            return new NewsTextItemBinding((ConstraintLayout) rootView, container, label,
                    newsTitle, showTime, source);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
