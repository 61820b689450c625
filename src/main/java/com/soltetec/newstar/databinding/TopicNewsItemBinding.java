/*
 * Binds a topic news row whose root is a ConstraintLayout, with two image views (the cover and the
 * topic icon) and three text views (the title, the show time and the source). bind casts the root,
 * then resolves the five ids in order. The first null lookup leaves the labeled block and raises a
 * NullPointerException naming that id. The cover and text ids match the ones used by the other
 * news row bindings, but this row adds ivTopicIcon instead of a label.
 */
package com.soltetec.newstar.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;

public final class TopicNewsItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout container;

    public final AppCompatImageView cover;

    public final AppCompatImageView topicIcon;

    public final AppCompatTextView newsTitle;

    public final AppCompatTextView showTime;

    public final AppCompatTextView source;

    private TopicNewsItemBinding(ConstraintLayout rootView,
            ConstraintLayout container, AppCompatImageView cover,
            AppCompatImageView topicIcon, AppCompatTextView newsTitle,
            AppCompatTextView showTime, AppCompatTextView source) {
        this.rootView = rootView;
        this.container = container;
        this.cover = cover;
        this.topicIcon = topicIcon;
        this.newsTitle = newsTitle;
        this.showTime = showTime;
        this.source = source;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * All five children are required, and no binding is returned unless every lookup succeeds.
     */
    public static TopicNewsItemBinding bind(View rootView) {
        int id;
        missingId: {
            // A root that is not a ConstraintLayout fails here with ClassCastException before any
            // child is checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.ivNewsCover;
            AppCompatImageView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            // If the cover resolves but ivTopicIcon does not, id is R.id.ivTopicIcon at the break,
            // and the message names it.
            id = R.id.ivTopicIcon;
            AppCompatImageView topicIcon = rootView.findViewById(id);
            if (topicIcon == null) {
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

            return new TopicNewsItemBinding((ConstraintLayout) rootView, container, cover, topicIcon, newsTitle, showTime, source);
        }
        // Only the id from the failing step reaches here, so one missing view is reported per
        // call.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
