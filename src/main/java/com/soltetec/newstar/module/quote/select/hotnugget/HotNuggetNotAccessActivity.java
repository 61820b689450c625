/*
 * Sets up a screen with a fixed title over a transparent title bar and status bar, with a red app
 * bar background. It then commits HotTopFragment into the top container and
 * HotNotAccessibleFragment into the main container. After setup, each scroll of the content passes
 * the new vertical offset and the search header height to AppBarUtils.updateOnScroll, so the app
 * bar tracks how far the page has scrolled.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.nortevio.appframework.FragmentHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.utils.AppBarUtils;
import com.soltetec.newstar.support.utils.dialog.DialogHelperKt;

public class HotNuggetNotAccessActivity extends NBBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_not_access_nugget);
        initFragments();
    }

    /**
     * initView runs before the fragments are committed, so the title bar, colours and scroll
     * listener are configured by the time the fragments attach.
     */
    private void initFragments() {
        initView();
        FragmentHelper.commitFragmentAt(getSupportFragmentManager(), R.id.fl_top_container, HotTopFragment.newInstance());
        FragmentHelper.commitFragmentAt(getSupportFragmentManager(), com.soltetec.kepler.R.id.fl_container, HotNotAccessibleFragment.newInstance());
    }

    private void initView() {
        int transparentColor = getResources().getColor(android.R.color.transparent);
        int targetColor = getResources().getColor(R.color.common_quote_red);
        NestedScrollView scrollView = findViewById(com.soltetec.kepler.R.id.scroll_view);
        AppBarLayout appBarLayout = findViewById(com.soltetec.kepler.R.id.app_bar_layout);
        // The header height in pixels is captured once and passed as the reference height on every
        // scroll change.
        float tempHeight = getResources().getDimensionPixelSize(R.dimen.common_search_header_height);

        TextView tv_title = titleBar.getTvTitle();
        tv_title.setTextColor(Color.WHITE);
        tv_title.setText("热股淘金");
        // The title bar and status bar are made transparent while the app bar itself gets the red
        // colour.
        titleBar.setTitleBarBgColor(transparentColor);

        DialogHelperKt.setupRuleTitleBar(titleBar,this);

        setStatusBarColor(transparentColor);
        AppBarUtils.setBackgroundColor(appBarLayout, targetColor);
        // The app bar follows the scroll position of the content
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            AppBarUtils.updateOnScroll(appBarLayout, scrollY, tempHeight);
        });
    }

    @Override
    protected boolean isTitleBarEnabled() {
        // Must stay true because initView reads titleBar.
        return true;
    }
}
