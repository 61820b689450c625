/*
 * Binds a video news item under a ConstraintLayout root, resolving nine child views in order: the
 * card, divider, times layout, duration text, title, times text, video container, cover view and
 * player view. Each lookup runs only if the previous one found its view, so the first null ends
 * the chain and its id is reported in the NullPointerException. The root needs no lookup because
 * it is the passed view itself, cast once when the binding is built.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.base.support.widget.MediumBoldTextView;
import com.soltetec.newstar.support.widget.VideoCoverView;
import com.sina.ggt.ytxplayer.player.YtxPlayerView;

public final class VideoNewsItemBinding2 implements ViewBinding {
    /**
     * Unlike the item bindings that also store the root as container, this class keeps the root
     * only in this private field, reachable through getRoot or getRootLayout.
     */
    private final ConstraintLayout rootLayout;
    public final CardView videoCard;
    public final View divider;
    public final RelativeLayout timesLayout;
    public final TextView durationText;
    public final MediumBoldTextView titleText;
    public final TextView timesText;
    public final RelativeLayout videoContainer;
    public final VideoCoverView videoController;
    public final YtxPlayerView videoView;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private VideoNewsItemBinding2(ConstraintLayout rootView, CardView videoCard, View divider, RelativeLayout timesLayout, TextView durationText, MediumBoldTextView titleText, TextView timesText, RelativeLayout videoContainer, VideoCoverView videoController, YtxPlayerView videoView) {
        this.rootLayout = rootView;
        this.videoCard = videoCard;
        this.divider = divider;
        this.timesLayout = timesLayout;
        this.durationText = durationText;
        this.titleText = titleText;
        this.timesText = timesText;
        this.videoContainer = videoContainer;
        this.videoController = videoController;
        this.videoView = videoView;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * A null rootView fails at the first findViewById call with a plain NullPointerException, not
     * the missing-view message built below.
     */
    public static VideoNewsItemBinding2 bind(View rootView) {
        int id;
        missingId: {
            id = com.soltetec.newstar.R.id.cvVideo;
            CardView videoCard = rootView.findViewById(id);
            if (videoCard != null) {
                id = com.soltetec.newstar.R.id.divider;
                View divider = rootView.findViewById(id);
                if (divider != null) {
                    id = com.soltetec.newstar.R.id.rl_times;
                    RelativeLayout timesLayout = rootView.findViewById(id);
                    if (timesLayout != null) {
                        id = com.soltetec.newstar.R.id.tv_duration;
                        TextView durationText = rootView.findViewById(id);
                        if (durationText != null) {
                            id = com.soltetec.newstar.R.id.tvNewsTitle;
                            MediumBoldTextView titleText = rootView.findViewById(id);
                            if (titleText != null) {
                                id = com.soltetec.newstar.R.id.tv_times;
                                TextView timesText = rootView.findViewById(id);
                                if (timesText != null) {
                                    id = com.soltetec.newstar.R.id.video_container;
                                    RelativeLayout videoContainer = rootView.findViewById(id);
                                    if (videoContainer != null) {
                                        id = com.soltetec.newstar.R.id.video_controller;
                                        VideoCoverView videoController = rootView.findViewById(id);
                                        if (videoController != null) {
                                            id = com.soltetec.newstar.R.id.video_view;
                                            // The implicit cast of findViewById's result throws
                                            // ClassCastException if the view under video_view is
                                            // not a YtxPlayerView.
                                            YtxPlayerView videoView = rootView.findViewById(id);
                                            if (videoView != null) {
                                                // The root cast happens only here, after all nine
                                                // lookups succeed, so a root that is not a
                                                // ConstraintLayout surfaces only when every child is
                                                // present.
                                                return new VideoNewsItemBinding2((ConstraintLayout) rootView, videoCard, divider, timesLayout, durationText, titleText, timesText, videoContainer, videoController, videoView);
                                            }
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
        // For example, with tv_duration absent the chain stops after rl_times, id keeps the
        // tv_duration value, and the five later ids are never tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
