/*
 * Connects VideoDetailFragment's view fields and click handlers to the views under a source view,
 * and undoes this in unbind. The constructor looks up each field by id through Butterknife's
 * Utils, which throws with the given description when a view is missing or of the wrong type. It
 * uses ids from two R classes. The share, avatar and name views also get debounced listeners that
 * call onShareClick, onAvatarClick and onNameClick on the fragment. Those three views are kept in
 * fields so unbind can remove their listeners later. unbind nulls every field it set and drops the
 * target, and it may run only once per binding.
 */
package com.soltetec.newstar.module.headline.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.ytxplayer.player.YtxPlayerView;
import com.soltetec.newstar.support.widget.VideoCoverView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the views found in the source view onto the fragment's fields and click methods, and
 * clears them again on unbind.
 */
public class VideoDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings were already cleared.
     */
    private VideoDetailFragment target;
    /**
     * The clickable views are held here because their listeners capture target; unbind needs them
     * after the fragment's fields are nulled.
     */
    private View viewAvatar;
    private View viewName;
    private View viewShare;

    public VideoDetailFragment_ViewBinding(final VideoDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each id must exist in the layout under source with a matching view type, or binding
        // fails here.
        target.coverView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.video_controller, "field 'coverView'", VideoCoverView.class);
        target.tvFocusCount = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_focus_count, "field 'tvFocusCount'", TextView.class);
        target.tvFocus = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_focus, "field 'tvFocus'", TextView.class);
        target.rlAuthorLayout = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.rl_author_layout, "field 'rlAuthorLayout'", RelativeLayout.class);
        target.ytxPlayerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
        // One lookup serves both the field and the click listener, so the description names both
        // for the error message.
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.iv_share, "field 'ivShare' and method 'onShareClick'");
        target.ivShare = Utils.castView(view, com.soltetec.newstar.R.id.iv_share, "field 'ivShare'", ImageView.class);
        viewShare = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap runs onShareClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only the share handler receives the clicked view; onAvatarClick and onNameClick
                // take no argument.
                target.onShareClick(p0);
            }
        });
        target.videoContainer = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.rl_container, "field 'videoContainer'", RelativeLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.iv_back_landscape, "field 'ivBack'", ImageView.class);
        // Same pattern as share: one lookup binds the avatar field and its click.
        view = Utils.findRequiredView(source, com.soltetec.kepler.R.id.civ_avatar, "field 'circleImageView' and method 'onAvatarClick'");
        target.circleImageView = Utils.castView(view, com.soltetec.kepler.R.id.civ_avatar, "field 'circleImageView'", CircleImageView.class);
        viewAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick();
            }
        });
        target.courseTitle = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_title, "field 'courseTitle'", TextView.class);
        // Same pattern for the author name.
        view = Utils.findRequiredView(source, com.soltetec.kepler.R.id.tv_name, "field 'tvName' and method 'onNameClick'");
        target.tvName = Utils.castView(view, com.soltetec.kepler.R.id.tv_name, "field 'tvName'", TextView.class);
        viewName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNameClick();
            }
        });
        target.tvTime = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_time, "field 'tvTime'", TextView.class);
        // Last lookup; unbind clears the same 13 fields.
        target.rl = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.rl, "field 'rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VideoDetailFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail instead of running twice.
        this.target = null;

        target.coverView = null;
        target.tvFocusCount = null;
        target.tvFocus = null;
        target.rlAuthorLayout = null;
        target.ytxPlayerView = null;
        target.ivShare = null;
        target.videoContainer = null;
        target.ivBack = null;
        target.circleImageView = null;
        target.courseTitle = null;
        target.tvName = null;
        target.tvTime = null;
        target.rl = null;

        // Removing the listeners drops the views' hold on the fragment through the captured
        // target.
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewName.setOnClickListener(null);
        viewName = null;
    }
}
