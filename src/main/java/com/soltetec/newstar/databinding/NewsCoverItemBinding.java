/*
 * Binds a news row with a cover image whose root is a ConstraintLayout. bind finds five children
 * in a fixed order: the cover, the label, the title, the show time and the source. It stops at the
 * first one that is missing and throws with that id's resource name. The root itself is stored
 * twice, as the value getRoot returns and as the public container field.
 */
package com.soltetec.newstar.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;

public final class NewsCoverItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout container;

    public final AppCompatImageView cover;

    public final AppCompatTextView label;

    public final AppCompatTextView newsTitle;

    public final AppCompatTextView showTime;

    public final AppCompatTextView source;

    private NewsCoverItemBinding(ConstraintLayout rootView,
            ConstraintLayout container, AppCompatImageView cover,
            AppCompatTextView label, AppCompatTextView newsTitle,
            AppCompatTextView showTime, AppCompatTextView source) {
        this.rootView = rootView;
        this.container = container;
        this.cover = cover;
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
     * All five children are required. Any one that cannot be found ends binding, and no partial
     * binding is returned.
     */
    public static NewsCoverItemBinding bind(View rootView) {
        int id;
        missingId: {
            // The cast comes before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException even when all the children exist.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // Lookups run in the same order as the constructor parameters. The first null one
            // wins, so when both tvLabel and tvSource are absent, only tvLabel is named in the
            // message.
            id = R.id.ivNewsCover;
            AppCompatImageView cover = rootView.findViewById(id);
            if (cover == null) {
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

            return new NewsCoverItemBinding((ConstraintLayout) rootView, container, cover, label,
                    newsTitle, showTime, source);
        }
        // getResourceName gives the full package:id/entry form of the id, which is added to the
        // fixed message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
