/*
 * Binds a news feed item laid out in a ConstraintLayout: bind checks eight child views in a fixed
 * order, divider first and read count last, and builds the binding only when every one is found.
 * The root is also stored as container, and the nested RecyclerView, the like-status view and the
 * text views are exposed as public final fields. The first lookup that returns null ends the
 * chain, and its id is turned into a resource name for the exception.
 */
package com.soltetec.newstar.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.base.support.widget.MediumBoldTextView;
import com.soltetec.newstar.support.widget.LikeStatusTextView;

public final class NewsFeedItemBinding implements ViewBinding {
    public final View divider;
    private final ConstraintLayout rootLayout;
    public final AppCompatImageView feedImage;
    /**
     * Uses the same rvContentList id as the list in ColumnContentListBinding; the lookup searches
     * only this item's subtree, so the two do not clash.
     */
    public final RecyclerView contentList;
    public final ConstraintLayout container;
    public final LikeStatusTextView likeStatusText;
    public final AppCompatTextView descText;
    public final MediumBoldTextView titleText;
    public final AppCompatTextView praisesLabelText;
    public final AppCompatTextView readCountText;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private NewsFeedItemBinding(ConstraintLayout rootView, ConstraintLayout container, View divider, AppCompatImageView feedImage, RecyclerView contentList, LikeStatusTextView likeStatusText, AppCompatTextView descText, MediumBoldTextView titleText, AppCompatTextView praisesLabelText, AppCompatTextView readCountText) {
        this.rootLayout = rootView;
        this.container = container;
        this.divider = divider;
        this.feedImage = feedImage;
        this.contentList = contentList;
        this.likeStatusText = likeStatusText;
        this.descText = descText;
        this.titleText = titleText;
        this.praisesLabelText = praisesLabelText;
        this.readCountText = readCountText;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public static NewsFeedItemBinding bind(View rootView) {
        int id;
        missingId: {
            // The cast precedes every lookup, so a root of another type throws ClassCastException
            // before any missing view could be reported.
            ConstraintLayout container = (ConstraintLayout) rootView;
            id = com.soltetec.newstar.R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider != null) {
                id = com.soltetec.newstar.R.id.ivNewsFeedImage;
                AppCompatImageView feedImage = rootView.findViewById(id);
                if (feedImage != null) {
                    id = com.soltetec.newstar.R.id.rvContentList;
                    RecyclerView contentList = rootView.findViewById(id);
                    if (contentList != null) {
                        id = com.soltetec.newstar.R.id.tvLike;
                        // The implicit cast of findViewById's result throws ClassCastException if
                        // the view under tvLike is not a LikeStatusTextView.
                        LikeStatusTextView likeStatusText = rootView.findViewById(id);
                        if (likeStatusText != null) {
                            id = com.soltetec.newstar.R.id.tvNewsDesc;
                            AppCompatTextView descText = rootView.findViewById(id);
                            if (descText != null) {
                                id = com.soltetec.newstar.R.id.tvNewsTitle;
                                MediumBoldTextView titleText = rootView.findViewById(id);
                                if (titleText != null) {
                                    id = com.soltetec.newstar.R.id.tvPraisesLabel;
                                    AppCompatTextView praisesLabelText = rootView.findViewById(id);
                                    if (praisesLabelText != null) {
                                        id = com.soltetec.newstar.R.id.tvReadCount;
                                        AppCompatTextView readCountText = rootView.findViewById(id);
                                        if (readCountText != null) {
                                            return new NewsFeedItemBinding((ConstraintLayout) rootView, container, divider, feedImage, contentList, likeStatusText, descText, titleText, praisesLabelText, readCountText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // For example, if tvNewsDesc is absent, the chain stops after tvLike, id keeps the
        // tvNewsDesc value, and tvNewsTitle, tvPraisesLabel and tvReadCount are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
