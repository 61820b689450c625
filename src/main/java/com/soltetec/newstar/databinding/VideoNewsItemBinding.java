/*
 * Binds a video news row whose root is a RelativeLayout. It exposes a FrameLayout around the video
 * cover, the cover image, and four text views: the label, the title, the show time and the source.
 * bind resolves the frame and the cover first, then casts the root, then resolves the four text
 * ids. The first missing id ends binding with a NullPointerException carrying its name. container
 * and rootView hold the same object.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;

public final class VideoNewsItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final FrameLayout videoCoverFrame;

    public final AppCompatImageView videoCover;

    public final RelativeLayout container;

    public final AppCompatTextView label;

    public final AppCompatTextView newsTitle;

    public final AppCompatTextView showTime;

    public final AppCompatTextView source;

    private VideoNewsItemBinding(RelativeLayout rootView,
            FrameLayout videoCoverFrame, AppCompatImageView videoCover,
            RelativeLayout container, AppCompatTextView label,
            AppCompatTextView newsTitle, AppCompatTextView showTime,
            AppCompatTextView source) {
        this.rootView = rootView;
        this.videoCoverFrame = videoCoverFrame;
        this.videoCover = videoCover;
        this.container = container;
        this.label = label;
        this.newsTitle = newsTitle;
        this.showTime = showTime;
        this.source = source;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The order is two lookups, then the root cast, then four lookups. A wrong root type is
     * therefore reported only when both cover views exist, and before any text view is checked.
     */
    public static VideoNewsItemBinding bind(View rootView) {
        int id;
        missingId: {
            // The frame is checked first. A layout lacking flVideoCover is reported under that id,
            // whatever else is missing.
            id = R.id.flVideoCover;
            FrameLayout videoCoverFrame = rootView.findViewById(id);
            if (videoCoverFrame == null) {
                break missingId;
            }

            id = R.id.ivVideoCover;
            AppCompatImageView videoCover = rootView.findViewById(id);
            if (videoCover == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout raises ClassCastException here, after the frame
            // and cover lookups have succeeded.
            RelativeLayout container = (RelativeLayout) rootView;

            // From here, each text view is required in turn. If tvLabel resolves but tvNewsTitle
            // does not, id is R.id.tvNewsTitle at the break, and the message names it.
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

            return new VideoNewsItemBinding((RelativeLayout) rootView, videoCoverFrame, videoCover, container, label, newsTitle, showTime, source);
        }
        // id still holds the lookup that broke out of the block, and getResourceName gives its
        // full package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
