/*
 * Home screen of the risk feature: a hot-stock strip, a banner carousel, and a two-tab ViewPager
 * (latest risk headlines and watchlist risk monitoring) inside a scroll view that pins the pager.
 * onResume asks the presenter for home data and banners, and showHomeData and showBanners fill the
 * widgets and store the permission that controls the second tab. A floating toolbar fades in as
 * the header scrolls away. EventBus events update the hot-list time, react to the permission
 * dialog closing and restart the screen once access is granted. Registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.soltetec.newstar.module.godeye.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nortevio.loop.viewpager.LoopViewPager;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.DateFormatUtils;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.module.godeye.GodEyeTracker;
import com.soltetec.newstar.module.godeye.detail.GodEyeDetailActivity;
import com.soltetec.newstar.module.godeye.news.GodEyeNewsUpdateEvent;
import com.soltetec.newstar.module.home.adapter.BannerViewAdapter;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.permission.StockType;
import com.soltetec.newstar.module.me.permission.UserPermissionManager;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.search.SearchMode;
import com.soltetec.newstar.provider.bean.PermissionEvent;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.utils.BannerHandler;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.StockEntryNavigator;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.httpprovider.data.godeye.GodEyeHomeResult;
import com.sina.ggt.httpprovider.data.godeye.Permission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GodEyeActivity extends NBBaseActivity<GodEyeMainPresenter>
        implements ViewTreeObserver.OnGlobalLayoutListener,
        NestedScrollView.OnScrollChangeListener,
        GodEyeHotKeyAdapter.OnHotKeyClickListener,
        GodEyeSlidingTabLayout.TabLayoutClickListener,
        GodEyeMainView,
        BannerViewAdapter.BannerClickListener {

    /**
     * Set in createPresenter so the screen keeps a typed reference to the presenter it creates.
     */
    private GodEyeMainPresenter mainPresenter;
    private RecyclerView hotKeyRecyclerView;
    private GodEyeHotKeyAdapter hotKeyAdapter;
    private TextView updateTimeView;
    private View bannerContainer;
    private LoopViewPager bannerPager;
    private BannerViewAdapter bannerAdapter;
    private RectanglePageIndicator pageIndicator;
    private ViewPager viewPager;
    private GodEyeSlidingTabLayout tabLayout;
    private View floatToolbar;
    private FixedNestedScrollView rootScrollView;
    private View viewPagerContainer;

    /**
     * Height of the floating toolbar in pixels, read from a dimen in onCreate and taken off the
     * pinned pager height.
     */
    private int floatBarHeight = 0;
    /**
     * Fraction of the header that has scrolled past, from 0 up to 1; it sets the toolbar alpha.
     */
    private float scrollRatio = 0;
    private View containerView;
    /**
     * Null until the first showHomeData with a result, and while it is null tab 1 is not blocked.
     */
    private Permission permission;

    //类型[0:最新风险头条 1:自选风险监控]
    private int initialType = 0;

    public static Intent createIntent(Context context) {
        return new Intent(context, GodEyeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_godeye_main);

        StatusBarUtils.setTranslucent(GodEyeActivity.this);
        if (getIntent() != null) {
            // The "type" extra picks the starting tab, and it defaults to 0 when missing.
            initialType = getIntent().getIntExtra("type", 0);
        }

        // initViewPager runs before any presenter callback, so tabLayout already exists when
        // showHomeData or an event uses it.
        initHotSearch();
        initBanner();
        initViewPager();

        containerView = findViewById(R.id.cl_container);
        viewPagerContainer = findViewById(R.id.viewpager_container);
        floatToolbar = findViewById(R.id.in_float_toolbar);
        floatBarHeight = getResources().getDimensionPixelSize(R.dimen.godeye_floatbar_h);
        rootScrollView = findViewById(R.id.sc_root);
        // The listener stays registered, so the pager is bound again on every layout pass with the
        // current scroll height.
        rootScrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        rootScrollView.setOnScrollChangeListener(this);
        EventBus.getDefault().register(this);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager_godeye);
        viewPager.setAdapter(new GodEyePagerAdapter(null, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Opening the watchlist tab clears its dot, which showHomeData sets when
                // optionalCount is positive.
                if (position == 1) {//选中后刷新tab，即刷新自选股消息小红点
                    tabLayout.hideDot(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        tabLayout = findViewById(R.id.tab_layout_godeye);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Each tab is half the screen width minus 20 px; for example, 1080 px gives 520 px, which
        // pxToDp turns into about 173.2 dp at density 3.
        int tabWidth = metrics.widthPixels / 2 - 20;
        tabLayout.setTabWidth(pxToDp(tabWidth));
        tabLayout.setViewPager(viewPager,
                new String[]{"最新风险头条", "自选风险监控"});

        tabLayout.setTabLayoutClickListener(this);
        // Called after setViewPager so the tab strip follows the starting page.
        viewPager.setCurrentItem(initialType);
    }

    private void initBanner() {
        bannerContainer = findViewById(R.id.banner_container);
        bannerPager = findViewById(com.soltetec.kepler.R.id.view_page);
        // The "riskstock" and "god_eye" strings tell the banner adapter which channel and source
        // this carousel is for.
        bannerAdapter = new BannerViewAdapter(bannerPager, "riskstock");
        bannerAdapter.setDefaultImageRes(R.mipmap.bg_default_banner_godeye);
        bannerAdapter.setFrom("god_eye");
        bannerPager.setAdapter(bannerAdapter);
        bannerAdapter.setBannerClickListener(this);

        pageIndicator = findViewById(com.soltetec.kepler.R.id.page_indicator);
        // The selected dot is wider than the unselected ones, and both use the banner height
        // dimen.
        pageIndicator.setSelectedSize(getResources().getDimensionPixelSize(R.dimen.godeye_banner_select_w),
                getResources().getDimensionPixelSize(R.dimen.godeye_banner_h));
        pageIndicator.setUnselectedSize(getResources().getDimensionPixelSize(R.dimen.godeye_banner_unselect_w),
                getResources().getDimensionPixelSize(R.dimen.godeye_banner_h));
        pageIndicator.setViewPager(bannerPager);
    }

    private void initHotSearch() {
        hotKeyRecyclerView = findViewById(R.id.rv_hot_search);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        hotKeyRecyclerView.setLayoutManager(linearLayoutManager);
        hotKeyAdapter = new GodEyeHotKeyAdapter();
        hotKeyAdapter.setOnHotKeyClickListener(this);
        hotKeyRecyclerView.setAdapter(hotKeyAdapter);
        updateTimeView = findViewById(R.id.tv_hot_search_update_time);
        // Shows "--" until a GodEyeNewsUpdateEvent brings a real time.
        updateTimeView.setText(getString(R.string.godeye_hot_stock_update_time, "--"));
    }

    private float pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Takes 0.5 off the pixel value before dividing by density; for example, (520 - 0.5) / 3
        // is about 173.17.
        return (px - 0.5f) / displayMetrics.density;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home data and banners are asked for again on each resume. The platform string, token and
        // app version code go to the presenter.
        mainPresenter.loadHomeData("android", UserHelper.getInstance().getToken(), (int) DeviceUtils.getVersionCode());
        mainPresenter.loadBanners();
    }

    @Override
    protected GodEyeMainPresenter createPresenter() {
        // Assigns the field and returns the same instance to the base class.
        return mainPresenter = new GodEyeMainPresenter(new GodEyeMainModel(), this);
    }

    @Override
    public void showHomeData(GodEyeHomeResult godEyeHomeResult) {
        if (godEyeHomeResult != null && godEyeHomeResult.result != null) {
            this.permission = godEyeHomeResult.result.permission;
            // The dot on tab 1 is only turned on here, and it is cleared when that page is
            // selected.
            if (godEyeHomeResult.result.optionalCount > 0) {
                tabLayout.showDot(1);
            }
            // An empty or missing hot list leaves the current strip in place.
            if (godEyeHomeResult.result.stockHot != null && !godEyeHomeResult.result.stockHot.isEmpty()) {
                hotKeyAdapter.setNewData(godEyeHomeResult.result.stockHot);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        final int scHeight = rootScrollView.getHeight();
        // The height is zero before the first layout, and binding then would give a negative
        // minimum.
        if (scHeight != 0) {
            // The pager is pinned to the visible height less the floating toolbar; for example,
            // 1800 - 150 gives 1650 px.
            int minHeight = scHeight - floatBarHeight;
            rootScrollView.bindFixedView(viewPagerContainer, minHeight, this);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scrolling past this distance no longer changes the ratio; for example, a 600 px header
        // with a 120 px toolbar gives 480.
        int scrollLimitY = containerView.getHeight() - floatToolbar.getHeight();
        int showScrollY = Math.min(scrollY, scrollLimitY);
        // For example, with a limit of 480, a scrollY of 240 gives 0.5, and a scrollY of 1000 is
        // clamped to 480 and gives 1.0.
        scrollRatio = 1f * showScrollY / scrollLimitY;
        com.nortevio.logutil.LogUtil.log("~~~~~~", scrollRatio + "");
        floatToolbar.setAlpha(Math.min(1f, scrollRatio));
        // The toolbar is hidden up to a ratio of 0.1, so with a limit of 480 it appears only once
        // scrollY passes 48.
        floatToolbar.setVisibility(scrollRatio > 0.1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBanners(List<BannerData> bannerDataList) {
        if (bannerDataList == null || bannerDataList.isEmpty()) {
            // Visibility is only set when it changes, so repeated loads do not call setVisibility
            // again.
            if (bannerContainer.getVisibility() != View.GONE) {
                bannerContainer.setVisibility(View.GONE);
            }
        } else {
            if (bannerContainer.getVisibility() != View.VISIBLE) {
                bannerContainer.setVisibility(View.VISIBLE);
            }
            bannerAdapter.setBannerList(bannerDataList);
        }
    }

    public void onClickBack(View view) {
        GodEyeTracker.trackBack();
        finish();
    }

    @Override
    public void onHotKeyClick(GodEyeHomeResult.StockHot hotKey) {
        startActivity(GodEyeDetailActivity.createIntent(this, hotKey));
        GodEyeTracker.trackEvent("riskpage_hotsearch", hotKey.name);
    }

    public void onClickSearch(View view) {
        startActivity(SearchActivity.createIntent(this, SearchMode.GOD_EYE, "riskstock"));
        GodEyeTracker.trackSearch();
    }

    /**
     * Returning true blocks the tab switch and leads to onTabClickIntercepted. Nothing is blocked
     * when StockEntryNavigator.isSameJobFlag returns true. Tab 0 is never blocked. Tab 1 is blocked
     * only when a known permission lacks access; while permission is still null, the tab opens.
     */
    @Override
    public boolean shouldInterceptTabClick(int tab) {
        if (StockEntryNavigator.isSameJobFlag(this)) {
            return false;
        }
        // This relies on the permission that showHomeData stored.
        return tab != 0 && permission != null
                && !GodEyePermissionDialog.hasPermission(permission.permission);
    }

    @Override
    public void onTabClickIntercepted(int tab) {
        // Only tab 1 can be blocked, so only that tab opens the permission dialog.
        if (tab != 0) {
            GodEyePermissionDialog permissionDialog = new GodEyePermissionDialog();
            permissionDialog.show(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBannerClick(BannerData bannerData) {
        BannerHandler.Companion.openBanner(bannerData, this, "banner_riskstock");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGodEyeNews(GodEyeNewsUpdateEvent newsUpdateEvent) {
        String updateTime = getString(R.string.godeye_risk_version,
                DateFormatUtils.format(newsUpdateEvent.time, "yyMMddHHmm"));
        // A time of zero or less is ignored, so the "--" placeholder stays.
        if (updateTimeView != null && newsUpdateEvent.time > 0) {
            updateTimeView.setText(getString(R.string.godeye_hot_stock_update_time, updateTime));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGodEyePermissionDialogDismissed(GodEyePermissionDialog.DismissEvent checkEvent) {
        // Any way of closing the dialog sends the user back to tab 0. Only OPEN_PERMISSION also
        // opens the permission page, tagged with its source.
        tabLayout.setCurrentTab(0);
        if (checkEvent.action == GodEyePermissionDialog.Action.OPEN_PERMISSION) {
            GodEyePermissionDialog.openPermissionPage(this, "click_riskstock_button");
        }
    }

    /**
     * No thread mode is given, so EventBus runs this on the thread that posted the event.
     */
    @Subscribe
    public void onUserPermission(PermissionEvent event) {
        // Once access is granted, the screen is restarted so the next load picks up the new
        // permission.
        if (UserPermissionManager.getInstance().hasPermission(StockType.GOD_EYE_STOCK)) {
            startActivity(GodEyeActivity.createIntent(GodEyeActivity.this));
            finish();
        }
    }

    /**
     * Returns the permission stored by showHomeData, or null before it has run.
     */
    public Permission getPermission() {
        return permission;
    }

}
