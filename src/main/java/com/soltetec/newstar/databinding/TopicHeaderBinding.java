/*
 * Binds a header layout whose ConstraintLayout root holds back and concern icons, a background
 * image, a rounded logo, a white title bar, concern count, introduction and title texts, and
 * status bar and spacer views. Only bind is provided, so the layout must already be inflated and
 * its root passed in. The ten child ids are checked in a fixed order, and the first one missing is
 * named in the thrown NullPointerException.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;
import com.soltetec.newstar.support.widget.RoundedImageView;

public final class TopicHeaderBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * This is the same instance as rootView; both come from casting the root to ConstraintLayout.
     */
    public final ConstraintLayout container;

    public final AppCompatImageView backButton;

    public final AppCompatImageView concernLabel;

    public final AppCompatImageView topicBackImage;

    public final RoundedImageView topicLogo;

    public final RelativeLayout whiteTitleBar;

    /**
     * Looked up under tvConcernCount, while introduction comes from tvIntroduction.
     */
    public final AppCompatTextView concernCount;

    public final AppCompatTextView introduction;

    public final MediumBoldTextView topicTitle;

    public final View headerStatusBar;

    public final View space;

    private TopicHeaderBinding(ConstraintLayout rootView, ConstraintLayout container,
            AppCompatImageView backButton, AppCompatImageView concernLabel,
            AppCompatImageView topicBackImage, RoundedImageView topicLogo,
            RelativeLayout whiteTitleBar, AppCompatTextView concernCount,
            AppCompatTextView introduction, MediumBoldTextView topicTitle, View headerStatusBar,
            View space) {
        this.rootView = rootView;
        this.container = container;
        this.backButton = backButton;
        this.concernLabel = concernLabel;
        this.topicBackImage = topicBackImage;
        this.topicLogo = topicLogo;
        this.whiteTitleBar = whiteTitleBar;
        this.concernCount = concernCount;
        this.introduction = introduction;
        this.topicTitle = topicTitle;
        this.headerStatusBar = headerStatusBar;
        this.space = space;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TopicHeaderBinding bind(View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException even when all ten children exist. The second cast at construction can
        // then no longer fail.
        int id;
        missingId: {
            id = R.id.ivBackBtn;
            AppCompatImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }
            // ivConcernLabel here and tvTopicTitle2 below are distinct from the ivConcernLabel2
            // and tvTopicTitle ids that ThemeDetailBinding looks up.
            id = R.id.ivConcernLabel;
            AppCompatImageView concernLabel = rootView.findViewById(id);
            if (concernLabel == null) {
                break missingId;
            }
            id = R.id.ivTopicBackImage;
            AppCompatImageView topicBackImage = rootView.findViewById(id);
            if (topicBackImage == null) {
                break missingId;
            }
            id = R.id.ivTopicLogo;
            RoundedImageView topicLogo = rootView.findViewById(id);
            if (topicLogo == null) {
                break missingId;
            }
            id = R.id.rlWhiteTitleBar;
            RelativeLayout whiteTitleBar = rootView.findViewById(id);
            if (whiteTitleBar == null) {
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
            id = R.id.tvTopicTitle2;
            MediumBoldTextView topicTitle = rootView.findViewById(id);
            if (topicTitle == null) {
                break missingId;
            }
            id = R.id.vHeaderStatusBar;
            View headerStatusBar = rootView.findViewById(id);
            if (headerStatusBar == null) {
                break missingId;
            }
            // vSpace is required like every other child, even though it is kept only as a plain
            // View.
            id = R.id.vSpace;
            View space = rootView.findViewById(id);
            if (space == null) {
                break missingId;
            }

            return new TopicHeaderBinding((ConstraintLayout) rootView, container, backButton,
                    concernLabel, topicBackImage, topicLogo, whiteTitleBar, concernCount,
                    introduction, topicTitle, headerStatusBar, space);
        }
        // id holds the last id assigned, which is the one whose lookup returned null, so the
        // message names exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
