/*
 * Binds a banner item whose root is a FrameLayout. The root holds two image views, a panel and two
 * text views: the subject label, the banner image, the banner panel, the banner source and the
 * bold banner title. inflate builds the tree from top_news_banner_item, may add it to a parent,
 * and then calls bind. bind resolves each child by id in a fixed order and throws with the first
 * missing id's name. The root is cast to FrameLayout only when the binding is constructed.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;

public final class TopNewsBannerItemBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final AppCompatImageView subjectLabel;

    public final AppCompatImageView banner;

    public final RelativeLayout bannerPanel;

    public final AppCompatTextView bannerSource;

    public final MediumBoldTextView bannerTitle;

    private TopNewsBannerItemBinding(FrameLayout rootView,
            AppCompatImageView subjectLabel, AppCompatImageView banner,
            RelativeLayout bannerPanel, AppCompatTextView bannerSource,
            MediumBoldTextView bannerTitle) {
        this.rootView = rootView;
        this.subjectLabel = subjectLabel;
        this.banner = banner;
        this.bannerPanel = bannerPanel;
        this.bannerSource = bannerSource;
        this.bannerTitle = bannerTitle;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The parent supplies layout params while attach is false, and the tree is added afterwards
     * only on request. A null parent works only with attachToParent false.
     */
    public static TopNewsBannerItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.top_news_banner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of lookups decides which id is reported. When ivSubjectLabel and tvTopBannerTitle
     * are both absent, the message names ivSubjectLabel, because it is checked first.
     */
    public static TopNewsBannerItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ivSubjectLabel;
            AppCompatImageView subjectLabel = rootView.findViewById(id);
            if (subjectLabel == null) {
                break missingId;
            }

            id = R.id.ivTopNewsBanner;
            AppCompatImageView banner = rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.rlBannerPanel;
            RelativeLayout bannerPanel = rootView.findViewById(id);
            if (bannerPanel == null) {
                break missingId;
            }

            id = R.id.tvTopBannerSource;
            AppCompatTextView bannerSource = rootView.findViewById(id);
            if (bannerSource == null) {
                break missingId;
            }

            id = R.id.tvTopBannerTitle;
            // bannerTitle is typed as MediumBoldTextView, so the view under tvTopBannerTitle must
            // be that class or a subclass of it.
            MediumBoldTextView bannerTitle = rootView.findViewById(id);
            if (bannerTitle == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after all five lookups succeed. A wrong root type
            // therefore shows up only for a layout whose children are all present.
            return new TopNewsBannerItemBinding((FrameLayout) rootView, subjectLabel, banner, bannerPanel, bannerSource, bannerTitle);
        }
        // Only the last id assigned before the break reaches this point, so exactly one missing
        // view is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
