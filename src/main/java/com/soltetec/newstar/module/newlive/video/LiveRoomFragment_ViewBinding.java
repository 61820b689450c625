/*
 * Butter Knife binding for LiveRoomFragment that assigns its views from a source view by id, using
 * ids from both the newstar and kepler R classes. Optional lookups leave a field null when the
 * layout lacks that id. Required lookups throw if the id is absent or the view has the wrong type.
 * unbind clears the target reference and nulls every bound field, so fragment code must not touch
 * these views afterwards.
 */
package com.soltetec.newstar.module.newlive.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.TouchLocationLinearLayout;
import com.soltetec.newstar.support.widget.CustomScrollHorizontalViewPager;
import com.soltetec.newstar.support.widget.VideoCoverView;
import com.sina.ggt.ytxplayer.player.YtxPlayerView;

public class LiveRoomFragment_ViewBinding implements Unbinder {
    private LiveRoomFragment target;

    public LiveRoomFragment_ViewBinding(LiveRoomFragment target, View source) {
        this.target = target;

        // The player view, video state text, video container, title container, back button and
        // root are optional. Layouts without them leave these fields null, so fragment code must
        // check for null before using them.
        target.ytxPlayerView = Utils.findOptionalViewAsType(source, R.id.pltv_video, "field 'ytxPlayerView'", YtxPlayerView.class);
        target.videoStateView = Utils.findOptionalViewAsType(source, R.id.tv_live_type, "field 'videoStateView'", TextView.class);
        target.videoContainer = Utils.findOptionalViewAsType(source, com.soltetec.kepler.R.id.rl_container, "field 'videoContainer'", RelativeLayout.class);
        target.title_container = Utils.findOptionalViewAsType(source, R.id.rl_title_container, "field 'title_container'", LinearLayout.class);
        // Required: every layout used with this fragment must contain tv_live_title as a TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_live_title, "field 'tvTitle'", TextView.class);
        target.back = Utils.findOptionalViewAsType(source, com.soltetec.kepler.R.id.iv_back, "field 'back'", ImageView.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.view_page, "field 'viewPager'", CustomScrollHorizontalViewPager.class);
        target.topShadow = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.top_shadow, "field 'topShadow'", ImageView.class);
        target.root = Utils.findOptionalViewAsType(source, R.id.rl_root, "field 'root'", TouchLocationLinearLayout.class);
        // Uses a plain findViewById, so there is no type check or required check, and the field is
        // null if the id is absent.
        target.view_status_bar = source.findViewById(com.soltetec.kepler.R.id.view_status_bar);
        // The cover view and the go-to-live, finger, switch-note and teacher views are required,
        // so a layout missing any of them throws here.
        target.coverView = Utils.findRequiredViewAsType(source, R.id.video_controller, "field 'coverView'", VideoCoverView.class);
        target.rlGoToLive = Utils.findRequiredViewAsType(source, R.id.go_to_live, "field 'rlGoToLive'", RelativeLayout.class);
        target.ivFingerUp = Utils.findRequiredViewAsType(source, R.id.iv_finger_up, "field 'ivFingerUp'", ImageView.class);
        target.tvSwitchNote = Utils.findRequiredViewAsType(source, R.id.tv_switch_note, "field 'tvSwitchNote'", TextView.class);
        target.ivTeacher = Utils.findRequiredViewAsType(source, R.id.iv_teacher, "field 'ivTeacher'", ImageView.class);
    }

    @Override
    public void unbind() {
        LiveRoomFragment target = this.target;
        // Guards against a double unbind by throwing once the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ytxPlayerView = null;
        target.videoStateView = null;
        target.videoContainer = null;
        target.title_container = null;
        target.tvTitle = null;
        target.back = null;
        target.slidingTabLayout = null;
        target.viewPager = null;
        target.topShadow = null;
        target.root = null;
        target.view_status_bar = null;
        target.coverView = null;
        target.rlGoToLive = null;
        target.ivFingerUp = null;
        target.tvSwitchNote = null;
        target.ivTeacher = null;
    }
}
