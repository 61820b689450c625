/*
 * Binds theme_detail_activity, a RelativeLayout screen with a back button, concern and share
 * icons, a title bar with the topic title, a nested scroll view, a progress container, a view
 * pager, mask and status bar views, and an included header. The header is kept not as a view but
 * as a TopicItemBinding built from the view found under incHeaderView, so its children are bound
 * in the same pass. bind walks the eleven ids in order and throws with the resource name of the
 * first missing one. The root is cast to RelativeLayout only after every check passes.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.headline.section.ProhibitViewPager;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;

public final class ThemeDetailBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final FrameLayout backButton;

    /**
     * This is a binding for the included header rather than its root view; reach the header's
     * children through it.
     */
    public final TopicItemBinding headerView;

    /**
     * Bound from ivConcernLabel2, not ivConcernLabel.
     */
    public final AppCompatImageView concernLabel;

    public final AppCompatImageView shareLabel;

    public final FixedNestedScrollView scrollView;

    public final ProgressContent progressContent;

    public final ProhibitViewPager viewPager;

    public final RelativeLayout titleBar;

    public final MediumBoldTextView topicTitle;

    public final View contentMask;

    public final View statusBar;

    private ThemeDetailBinding(RelativeLayout rootView, FrameLayout backButton,
            TopicItemBinding headerView, AppCompatImageView concernLabel,
            AppCompatImageView shareLabel, FixedNestedScrollView scrollView,
            ProgressContent progressContent, ProhibitViewPager viewPager,
            RelativeLayout titleBar, MediumBoldTextView topicTitle, View contentMask,
            View statusBar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.headerView = headerView;
        this.concernLabel = concernLabel;
        this.shareLabel = shareLabel;
        this.scrollView = scrollView;
        this.progressContent = progressContent;
        this.viewPager = viewPager;
        this.titleBar = titleBar;
        this.topicTitle = topicTitle;
        this.contentMask = contentMask;
        this.statusBar = statusBar;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with no parent and no attach, so the root gets no parent-derived
     * layout params.
     */
    public static ThemeDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ThemeDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only; the manual addView below needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.theme_detail_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThemeDetailBinding bind(View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.flBackBtn;
            FrameLayout backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.incHeaderView;
            // The header is fetched as a plain View, because only the nested binding needs its
            // concrete type.
            View headerView = rootView.findViewById(id);
            if (headerView == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups, so anything it raises about the
            // header's contents surfaces before ivConcernLabel2 and the later ids are checked.
            TopicItemBinding binding_headerView = TopicItemBinding.bind(headerView);
            id = R.id.ivConcernLabel2;
            AppCompatImageView concernLabel = rootView.findViewById(id);
            if (concernLabel == null) {
                break missingId;
            }
            id = R.id.ivShareLabel;
            AppCompatImageView shareLabel = rootView.findViewById(id);
            if (shareLabel == null) {
                break missingId;
            }
            id = R.id.nestedScrollView;
            FixedNestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }
            // progressContent's id comes from com.soltetec.kepler.R. The other ids here come from this
            // module's R.
            id = com.soltetec.kepler.R.id.progressContent;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }
            id = R.id.prohibitViewPager;
            ProhibitViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.rlTitleBar;
            RelativeLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.tvTopicTitle;
            MediumBoldTextView topicTitle = rootView.findViewById(id);
            if (topicTitle == null) {
                break missingId;
            }
            // contentMask and statusBar only need to exist; any View subclass is accepted under
            // these ids.
            id = R.id.vContentPanelMask;
            View contentMask = rootView.findViewById(id);
            if (contentMask == null) {
                break missingId;
            }
            id = R.id.vStatusBar;
            View statusBar = rootView.findViewById(id);
            if (statusBar == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout passes all eleven lookups and then throws
            // ClassCastException here.
            return new ThemeDetailBinding((RelativeLayout) rootView, backButton,
                    binding_headerView, concernLabel, shareLabel, scrollView, progressContent,
                    viewPager, titleBar, topicTitle, contentMask, statusBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
