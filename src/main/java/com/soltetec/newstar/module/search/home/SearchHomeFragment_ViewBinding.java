/*
 * Binds SearchHomeFragment's annotated view fields to views in the inflated layout and clears them
 * again on unbind. The constructor looks up every ID with findRequiredViewAsType, which throws if
 * a view is missing or has another type, naming the field in the message.
 */
package com.soltetec.newstar.module.search.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class SearchHomeFragment_ViewBinding implements Unbinder {
    private SearchHomeFragment target;

    public SearchHomeFragment_ViewBinding(SearchHomeFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc_hot_search, "field 'recyclerView'", RecyclerView.class);
        target.rlClear = Utils.findRequiredViewAsType(source, R.id.rl_clear_history, "field 'rlClear'", RelativeLayout.class);
        target.ivAdImg = Utils.findRequiredViewAsType(source, R.id.iv_ad_img, "field 'ivAdImg'", ImageView.class);
        target.ll_hot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'll_hot'", LinearLayout.class);
        target.tvChart = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChart'", TextView.class);
        target.emptyChoose = Utils.findRequiredViewAsType(source, R.id.empty_choose, "field 'emptyChoose'", FrameLayout.class);
        target.tvClearSearchHistory = Utils.findRequiredViewAsType(source, R.id.tv_clear_search_history, "field 'tvClearSearchHistory'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchHomeFragment target = this.target;
        // target doubles as the bound flag: clearing it first makes unbind one-shot, so any later
        // call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding views of a destroyed layout.
        target.recyclerView = null;
        target.rlClear = null;
        target.ivAdImg = null;
        target.ll_hot = null;
        target.tvChart = null;
        target.emptyChoose = null;
        target.tvClearSearchHistory = null;

    }
}
