/*
 * Binds a topic card whose root is a RelativeLayout. It holds three image views, two text views, a
 * bold title and a plain View found under vSpace. bind casts the root and then resolves seven ids
 * in a fixed order. The first id that cannot be found ends binding with a NullPointerException
 * naming it. Every reference is stored in a public final field, and container is the same object
 * as the root.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;

public final class TopicItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RelativeLayout container;

    public final AppCompatImageView concernLabel;

    public final AppCompatImageView themeBackImage;

    public final AppCompatImageView topicLogo;

    public final AppCompatTextView concernCount;

    public final AppCompatTextView introduction;

    public final MediumBoldTextView topicTitle;

    /**
     * space is kept as a plain View, so any view class under vSpace is accepted. Only its presence
     * is checked.
     */
    public final View space;

    private TopicItemBinding(RelativeLayout rootView, RelativeLayout container,
            AppCompatImageView concernLabel, AppCompatImageView themeBackImage,
            AppCompatImageView topicLogo, AppCompatTextView concernCount,
            AppCompatTextView introduction, MediumBoldTextView topicTitle,
            View space) {
        this.rootView = rootView;
        this.container = container;
        this.concernLabel = concernLabel;
        this.themeBackImage = themeBackImage;
        this.topicLogo = topicLogo;
        this.concernCount = concernCount;
        this.introduction = introduction;
        this.topicTitle = topicTitle;
        this.space = space;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * A binding is returned only when all seven ids resolve. Otherwise exactly one id, the first
     * missing in lookup order, is named in the exception.
     */
    public static TopicItemBinding bind(View rootView) {
        int id;
        missingId: {
            // The cast precedes every lookup, so a root of the wrong type fails with
            // ClassCastException even if all the children exist.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.ivConcernLabel;
            AppCompatImageView concernLabel = rootView.findViewById(id);
            if (concernLabel == null) {
                break missingId;
            }

            id = R.id.ivThemeBackImage;
            AppCompatImageView themeBackImage = rootView.findViewById(id);
            if (themeBackImage == null) {
                break missingId;
            }

            id = R.id.ivTopicLogo;
            AppCompatImageView topicLogo = rootView.findViewById(id);
            if (topicLogo == null) {
                break missingId;
            }

            id = R.id.tvConcernCount;
            AppCompatTextView concernCount = rootView.findViewById(id);
            if (concernCount == null) {
                break missingId;
            }

            id = R.id.tvIntroduction;
            AppCompatTextView introduction = rootView.findViewById(id);
            if (introduction == null) {
                break missingId;
            }

            // The title is looked up under tvTopicTitle2 and must be a MediumBoldTextView. A view
            // under that id of a type that is not MediumBoldTextView fails the assignment with
            // ClassCastException.
            id = R.id.tvTopicTitle2;
            MediumBoldTextView topicTitle = rootView.findViewById(id);
            if (topicTitle == null) {
                break missingId;
            }

            // vSpace is the last lookup. If it alone is absent, the other six views have already
            // been found, but no binding is returned and the message names vSpace.
            id = R.id.vSpace;
            View space = rootView.findViewById(id);
            if (space == null) {
                break missingId;
            }

            return new TopicItemBinding((RelativeLayout) rootView, container, concernLabel,
                    themeBackImage, topicLogo, concernCount, introduction, topicTitle, space);
        }
        // getResourceName expands the failing id into its package:id/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
