/*
 * Binding happens in the constructor: each of CommentsFragment's 14 bound fields is looked up in
 * source by id and cast to its type. unbind sets the same 14 fields back to null and drops the
 * target, so a second unbind throws. Construction has to follow the layout's inflation, and unbind
 * must come once before the fragment's fields are used with a new view.
 */
package com.soltetec.newstar.module.newlive.comments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.base.support.widget.TouchLocationLinearLayout;
import com.soltetec.newstar.base.support.widget.like.MagicFlyLinearLayout;
import com.soltetec.newstar.liveroom.support.widget.LivingRoomSVGAImageView;
import com.soltetec.newstar.liveroom.support.widget.gift.GiftTrackLivingTextView;

/**
 * ButterKnife binder for CommentsFragment's @BindView fields. Every id must exist in the inflated
 * layout with the stated type, or findRequiredViewAsType throws with the field name in the message.
 */
public class CommentsFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment. A null here is what marks the bindings as cleared.
     */
    private CommentsFragment target;

    public CommentsFragment_ViewBinding(CommentsFragment target, View source) {
        this.target = target;

        // Lookups run in this order. The first missing or mistyped view throws, and the fields
        // after it stay unset.
        target.comments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'comments'", RecyclerView.class);
        // The ids of refreshLayout and progressContent come from the com.soltetec.kepler R class,
        // not this app's. The inflated layout must still contain them.
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.flyLayout = Utils.findRequiredViewAsType(source, R.id.fly_layout, "field 'flyLayout'", MagicFlyLinearLayout.class);
        target.zan = Utils.findRequiredViewAsType(source, R.id.zan, "field 'zan'", ImageView.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.rl_advertisement_layout, "field 'adLayout'", RelativeLayout.class);
        target.tvAdLabel = Utils.findRequiredViewAsType(source, R.id.tv_ad_label, "field 'tvAdLabel'", TextView.class);
        target.tvAdvertisement = Utils.findRequiredViewAsType(source, R.id.tv_advertisement, "field 'tvAdvertisement'", TextView.class);
        target.liveKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.fl_live_keyboard_container, "field 'liveKeyboardContainer'", FrameLayout.class);
        target.svgGift = Utils.findRequiredViewAsType(source, R.id.svg_gift_text, "field 'svgGift'", LivingRoomSVGAImageView.class);
        target.giftChatTextTrack = Utils.findRequiredViewAsType(source, R.id.gift_chat_text_track, "field 'giftChatTextTrack'", GiftTrackLivingTextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.ll_root_container, "field 'root'", TouchLocationLinearLayout.class);
        target.flZan = Utils.findRequiredViewAsType(source, R.id.fl_zan, "field 'flZan'", RelativeLayout.class);
        target.teacherSwitch = Utils.findRequiredViewAsType(source, R.id.check_swich, "field 'teacherSwitch'", CheckBox.class);
        target.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    }

    @Override
    public void unbind() {
        CommentsFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder drops the fragment before its fields are cleared.
        this.target = null;

        // After this the fragment holds none of the old view tree's views.
        target.comments = null;
        target.refreshLayout = null;
        target.flyLayout = null;
        target.zan = null;
        target.adLayout = null;
        target.tvAdLabel = null;
        target.tvAdvertisement = null;
        target.liveKeyboardContainer = null;
        target.svgGift = null;
        target.giftChatTextTrack = null;
        target.root = null;
        target.flZan = null;
        target.teacherSwitch = null;
        target.progressContent = null;
    }
}
