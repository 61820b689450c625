/*
 * Index (market index) detail screen that shows the last price, change, percent change and a
 * pankou panel, with an ad strip and a tabbed view pager inside one nested scroll view.
 * onViewCreated reads the initial tab from the arguments, then builds the pankou holder, ad,
 * pager, scroll handling, watchlist buttons and title bar, in that order. onQuotationDataUpdated
 * turns the shared stock's statistics and dynaQuotation into formatted text, colours and pankou
 * lists. A scroll listener switches the tab strip's look once the pager reaches the title bar.
 * Click handlers add or remove the index from the watchlist, share, post and report events through
 * SensorsDataHelper.
 */
package com.soltetec.newstar.module.quote.detail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.model.LineType;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.AuthClient;
import com.lorneza.socketprovider.QuoteSubscription;
import com.soltetec.kepler.R;
import com.soltetec.newstar.base.support.util.DensityUtils;
import com.soltetec.newstar.base.support.util.NumberFormatter2;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.quote.detail.ad.QuoteAdLoader;
import com.soltetec.newstar.module.quote.detail.pankou.PanKouData;
import com.soltetec.newstar.module.quote.detail.pankou.PanKouModel;
import com.soltetec.newstar.module.quote.detail.pankou.PanKouViewHolder;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.module.quote.stockbar.post.PostActivity;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.QuoteSlidingTabLayout;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * K线图指数详情
 */
public class IndexFragment extends BaseFdzqQuotationFragment {

    @BindView(R.id.tv_current_price)
    TextView nowPrice;
    @BindView(R.id.tv_change)
    TextView changed;
    @BindView(R.id.tv_change_percent)
    TextView changedPercent;

    @BindView(R.id.pankou_container)
    ConstraintLayout pankouContainer;
    @BindView(R.id.common_pankou_layout)
    ViewGroup rlPankouContent;
    @BindView(R.id.a_pankou_layout)
    LinearLayout pankouLayout;

    @BindView(com.soltetec.newstar.R.id.fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.tv_add_optional)
    TextView addOptional;
    @BindView(R.id.tv_remove_optional)
    TextView removeOptional;

    @BindView(R.id.ll_quote_ad)
    LinearLayout quoteAdContainer;

    @BindView(R.id.nested_scroll_view)
    FixedNestedScrollView nestedScrollView;
    @BindView(R.id.view_page)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    QuoteSlidingTabLayout tabLayout;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.title_bar)
    QuoteTitleBar quoteTitleBar;
    @BindView(R.id.ll_view_page_container)
    ConstraintLayout viewPageContainerView;

    /**
     * Quote subscription handle that subscribeQuote and unsubscribeQuote act on; it is only
     * touched while it is non-null.
     */
    private QuoteSubscription quoteSubscription;
    /**
     * Initial pager page, read from the arguments; it also decides whether the delayed auto-scroll
     * and the exit tracking happen.
     */
    private int tabIndex = 0;
    /**
     * Created once in initPankou, so onQuotationDataUpdated must not run before the view has been
     * set up.
     */
    PanKouViewHolder pankouController;
    /**
     * Argument key for the initial tab, shared by newInstance and readArguments.
     */
    public static String pageKey = "view_page_first_index";
    private int defaultPage = 1;

    /**
     * The bundle carries the stock, marks the quotation type as INDEX under the base class's key
     * and stores the tab index that readArguments restores.
     */
    public static IndexFragment newInstance(Stock stock, int index) {
        IndexFragment fragment = new IndexFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_stock_data", stock);
        bundle.putSerializable(quotationTypeKey, QuotationType.INDEX);
        bundle.putInt(pageKey, index);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onQuotationDataUpdated() {
        // Every value defaults to zero, so a missing stock, statistics or dynaQuotation still
        // renders formatted zeros instead of failing.
        double open = 0;
        // Kept as a float because every PriceColorHelper comparison below takes float arguments.
        float yesClose = 0;
        if (stock != null && stock.statistics != null) {
            open = stock.statistics.openPrice;
            yesClose = (float) stock.statistics.preClosePrice;
        }

        float lastPrice = 0;
        double volume = 0, total = 0;
        float high = 0, low = 0;
        double up = 0, down = 0, level = 0;
        if (stock != null && stock.dynaQuotation != null) {
            lastPrice = (float) stock.dynaQuotation.lastPrice;
            volume = stock.dynaQuotation.volume;
            total = stock.dynaQuotation.amount;
            high = (float) stock.dynaQuotation.highestPrice;
            low = (float) stock.dynaQuotation.lowestPrice;
            up = stock.dynaQuotation.z;
            down = stock.dynaQuotation.d;
            level = stock.dynaQuotation.p;
        }
        // 当前价格
        String priceStr = QuotationFormatter.formatPrice(lastPrice, false, 2);
        // Long prices get a smaller font. For example, "13245.67" has 8 characters and is drawn at
        // 25, while "3245.67" has 7 and stays at 30.
        if (priceStr.length() > 7) {
            nowPrice.setTextSize(25);
        } else {
            nowPrice.setTextSize(30);
        }
        nowPrice.setText(priceStr);

        changed.setText(QuotationFormatter.formatChange(lastPrice, yesClose));
        changedPercent.setText(QuotationFormatter.formatChangePercent(lastPrice, yesClose, 2));

        // 详情信息
        int priceColor = getThemeColor(PriceColorHelper.INSTANCE.getColorForDiff(lastPrice, yesClose));
        int openPriceColor = getThemeColor(PriceColorHelper.INSTANCE.getColorForDiff((float) open, yesClose));
        int highPriceColor = getThemeColor(PriceColorHelper.INSTANCE.getColorForDiff(high, yesClose));
        int lowPriceColor = getThemeColor(PriceColorHelper.INSTANCE.getColorForDiff(low, yesClose));

        nowPrice.setTextColor(priceColor);
        changed.setTextColor(priceColor);
        changedPercent.setTextColor(priceColor);

        PanKouModel model = new PanKouModel();
        model.setTodayOpens(QuotationFormatter.formatPrice(open, false, 2));
        model.setYesterdayClose(QuotationFormatter.formatPrice((double) yesClose, false, 2));
        model.setHighest(QuotationFormatter.formatPrice((double) high, false, 2));
        model.setLowest(QuotationFormatter.formatPrice((double) low, false, 2));
        // Volume is divided by 100 before formatting. For example, 1234567 becomes 12345.67 with
        // two decimals. The dialog list below uses the same scaling.
        model.setVolume(NumberFormatter2.format(volume / 100, 2));

        model.setTurnover(QuotationFormatter.formatAmount(total, 2));
        model.setAmplitude(QuotationFormatter.formatAmplitude(high, low, yesClose, 2));

        model.setUp(NumberFormatter2.format(up, 0));
        model.setLevel(NumberFormatter2.format(level, 0));
        model.setDown(NumberFormatter2.format(down, 0));
        pankouController.bindAShareViews(pankouLayout, model, openPriceColor, highPriceColor, lowPriceColor);

        // 更新快捷弹窗
        List<PanKouData> firstList = new ArrayList<>();
        firstList.add(new PanKouData("今开", QuotationFormatter.formatPrice(open, false, 2), PriceColorHelper.INSTANCE.getColorForDiff((float) open, yesClose)));
        firstList.add(new PanKouData("最高", QuotationFormatter.formatPrice((double) high, false, 2), PriceColorHelper.INSTANCE.getColorForDiff(high, yesClose)));
        // The previous close is the reference price, so it gets no diff colour.
        firstList.add(new PanKouData("昨收", QuotationFormatter.formatPrice((double) yesClose, false, 2)));
        firstList.add(new PanKouData("最低", QuotationFormatter.formatPrice((double) low, false, 2), PriceColorHelper.INSTANCE.getColorForDiff(low, yesClose)));
        firstList.add(new PanKouData());
        firstList.add(new PanKouData());

        firstList.add(new PanKouData("总量", NumberFormatter2.format(volume / 100, 2)));
        firstList.add(new PanKouData("振幅", QuotationFormatter.formatAmplitude(high, low, yesClose, 2)));
        firstList.add(new PanKouData("金额", QuotationFormatter.formatAmount(total, 2)));
        firstList.add(new PanKouData());
        firstList.add(new PanKouData());
        firstList.add(new PanKouData());
        // Rise and fall counts use fixed red and green resources rather than a colour derived from
        // a price difference.
        firstList.add(new PanKouData("涨家", NumberFormatter2.format(up, 0), com.soltetec.newstar.R.color.quotation_module_price_red_new));
        firstList.add(new PanKouData("平家", NumberFormatter2.format(level, 0)));
        firstList.add(new PanKouData("跌家", NumberFormatter2.format(down, 0), com.soltetec.newstar.R.color.quotation_module_price_green_new));

        pankouController.updateDialogFirstList(firstList);
    }

    /**
     * For tab positions the adapter marks as abnormal, this scrolls past the pankou, chart and ad
     * so the pager starts at the top. For example, heights of 300, 600 and 0 plus 6 dp at density
     * 3 (18 px) give a scroll offset of 918.
     */
    private void scrollToViewPager() {
        if (IndexDetailPagerAdapter.isAbnormalPosition(tabIndex)) {
            // The method runs from a delayed post, so the views or context may already be gone by
            // then.
            if (nestedScrollView == null || pankouContainer == null || fragmentContainer == null || quoteAdContainer == null || getContext() == null) {
                return;
            }
            nestedScrollView.scrollTo(0, pankouContainer.getHeight() + fragmentContainer.getHeight() + quoteAdContainer.getHeight() + DensityUtils.dp2px(getContext(), 6f));

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() == null) {
            return;
        }
        // The activity's requested orientation is checked rather than newConfig.
        int orientation = getActivity().getRequestedOrientation();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // A 49 dp bottom margin in portrait, converted to pixels and truncated by the int
            // cast. For example, at density 2.75 that is 134.75, giving 134.
            int tabLayoutHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49f, getResources().getDisplayMetrics());
            params.setMargins(0, 0, 0, tabLayoutHeight);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // readArguments has to come first so that tabIndex is set before setupViewPager selects
        // the page.
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initPankou();
        loadQuoteAd();
        setupViewPager();
        setupNestedScrollView();
        updateOptionalButtons();
        setupTitleBar();
        if (getView() != null) {
            // The 100 ms delay lets layout run first, because scrollToViewPager sums view heights
            // that are zero before measurement.
            getView().postDelayed(this::scrollToViewPager, 100);
        }

    }

    private void setupTitleBar() {
        // The title bar is looked up again by id, so this requires getView() to be non-null.
        QuoteTitleBar quoteTitleBar = getView().findViewById(R.id.title_bar);
        quoteTitleBar.setLeftIconAction(view -> {
            onTitleBarBack(view);
        });
    }

    private void onTitleBarBack(View view) {
        // Leaving from an abnormal tab is reported before handleBack runs.
        if (IndexDetailPagerAdapter.isAbnormalPosition(tabIndex)) {
            trackClick("exit_the_market_change");

        }
        handleBack();

    }

    private void loadQuoteAd() {
        // The ad lookup is keyed by market code, so without one no ad is requested.
        if (stock == null || TextUtils.isEmpty(stock.getMarketCode())) {
            return;
        }
        QuoteAdLoader.instance.loadAd(this, quoteAdContainer, stock.getMarketCode(), stock.name, "沪深");
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // Falls back to the first page when the key is absent.
        tabIndex = bundle.getInt(pageKey, 0);
    }

    private void initPankou() {
        if (pankouController == null) {
            // The lambda is handed to the holder, which decides when trackPankouMore is reported.
            pankouController = new PanKouViewHolder(rlPankouContent, getFragmentManager(), () -> trackPankouMore());
        }
        titleBar.setAscription(stock);
    }

    private void trackPankouMore() {
        SensorsBaseEvent.onEvent("click_disk_port_more", "title", stock.name,
                "code", stock.getCode(), "type", "index", "market", "hushen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same exit event as the back button is also sent when the view is torn down on an
        // abnormal tab.
        if (IndexDetailPagerAdapter.isAbnormalPosition(tabIndex)) {
            trackClick("exit_the_market_change");
        }
    }

    private void trackClick(String elementContent) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent(elementContent)
                .track();
    }


    private void setupNestedScrollView() {
        if (nestedScrollView == null) {
            return;
        }
        // This waits for the first layout pass in which the scroll view has a non-zero height. It
        // then gives the pager container exactly that height, so the pager fills the visible area
        // once scrolled to. Passes that report height 0 keep the listener attached.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int nestViewHeight = nestedScrollView.getHeight();
                if (nestViewHeight != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, nestViewHeight);
                    viewPageContainerView.setLayoutParams(layoutParams);
                    // Below API 16 only the older removeGlobalOnLayoutListener name exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });


        // The cast selects NestedScrollView's listener type, so the lambda is not bound to the
        // platform View overload.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY)
                -> onNestedScroll(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private void onNestedScroll(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (viewPageContainerView == null) {
            return;
        }
        int[] location = new int[2];
        // location[1] is the container's top edge in window coordinates, which isTitleBarReached
        // compares with the status bar plus the title bar.
        viewPageContainerView.getLocationInWindow(location);
        if (isTitleBarReached(location[1])) {
            // Once pinned under the title bar, the tabs get a solid background and the spacer is
            // removed; scrolling back restores both.
            setTabBackgroundWhite();
            space.setVisibility(View.GONE);
        } else {
            setTabBackgroundDrawable();
            space.setVisibility(View.VISIBLE);
        }
        // 标题栏目滚动
        titleBar.updateByOffset(getActivity(), stock, scrollY);

    }

    private void setTabBackgroundDrawable() {
        if (tabLayout == null) {
            return;
        }
        tabLayout.setBackground(getThemeDrawable(com.soltetec.newstar.R.drawable.ggt_bg_index_stock_fragment_bottom_tab));
    }

    private void setTabBackgroundWhite() {
        if (tabLayout == null) {
            return;
        }
        tabLayout.setBackgroundColor(getThemeColor(com.soltetec.newstar.R.color.ggt_bg_login_white));
    }


    /**
     * For example, a status bar of 72 and a title bar of 144 give a threshold of 218, so a top
     * edge at 210 counts as reached. A status bar height of -1 (not found) always yields false.
     */
    private boolean isTitleBarReached(int location) {
        int statusBarHeight = getStatusBarHeight();
        return statusBarHeight != -1 && location <= statusBarHeight + quoteTitleBar.getMeasuredHeight() + 2;
    }

    /**
     * 获得状态栏的高度
     */
    private int getStatusBarHeight() {
        // Looks up the system status-bar dimension by name; an id of 0 means it is not defined.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getContext().getResources().getDimensionPixelSize(resourceId) : -1;
    }

    private void setupViewPager() {
        IndexDetailPagerAdapter adapter = new IndexDetailPagerAdapter(getChildFragmentManager(), stock);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager, adapter.getTitles());
        // The tab index read from the arguments becomes the initial page.
        viewPager.setCurrentItem(tabIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String[] titleArray = adapter.getTitles();
                // Each selected page is reported by its title, which relies on the titles array
                // lining up with the page positions.
                if (titleArray.length > 0) {
                    SensorsBaseEvent.sensorPagerSelect(titleArray[position]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        String[] titles = adapter.getTitles();
        TextView tvPost = getView().findViewById(R.id.tv_post);
        // The post button is shown only when the adapter provides tab titles.
        if (titles.length > 0) {
            tvPost.setVisibility(View.VISIBLE);
        } else {
            tvPost.setVisibility(View.GONE);
        }
    }

    private void updateOptionalButtons() {
        // The market code is lowercased before the watchlist lookup. Because exactly one button is
        // visible and the other is INVISIBLE, the layout keeps its space.
        boolean isOptional = OptionalStockManager.isOptional(stock.getMarketCode().toLowerCase());
        if (isOptional) {
            removeOptional.setVisibility(View.VISIBLE);
            addOptional.setVisibility(View.INVISIBLE);
        } else {
            removeOptional.setVisibility(View.INVISIBLE);
            addOptional.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_add_optional)
    public void onAddOptional(View view) {
        // When canAdd refuses, nothing is added and only the failure toast appears.
        if (OptionalStockManager.canAdd()) {
            OptionalStockManager.add(stock);
            ToastUtils2.show(view.getContext().getResources().getString(com.soltetec.newstar.R.string.text_added));
            // The buttons are refreshed right after the change so the visible one matches the new
            // watchlist state.
            updateOptionalButtons();
            trackAddOptional();
        } else {
            ToastUtils2.show(NBApplication.getInstance().getResources().getString(com.soltetec.newstar.R.string.add_stock_failed));
        }
    }

    private void trackAddOptional() {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_jiazixuan_stockdetail_page")
                .track();
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("add_optional")
                .withParam("select_source", "stock_page")
                .withParam("source", "股票行情页")
                .withParam("source", "stockpage")
                .withParam("type", QuoteUtils.getQuoteType(stock))
                .withParam("market", QuoteUtils.getMarketCategory(stock))
                .withParam("title", stock.name)
                .withParam("code", stock.getCode())
                .track();
    }

    /**
     * Alert setup is offered only for the three listed symbols, and any other index gets a "stay
     * tuned" toast. For those three, the only action here is a login prompt when the user is
     * logged out.
     */
    @OnClick(2131299253)
    public void onAddWarning(View view) {
        if (stock == null) {
            return;
        }
        // 仅部分指数支持预警
        if (!stock.symbol.equals("399001") && !stock.symbol.equals("000001") && !stock.symbol.equals("399006")) {
            ToastUtils2.show("敬请期待");
            return;
        }
        if (!UserHelper.getInstance().isLogin()) {
            FreeLoginManager.getInstance().loginWithSource(getActivity(), "other");
        }
    }

    @OnClick(R.id.tv_remove_optional)
    public void onRemoveOptional(View view) {
        // The button refresh follows the removal so the add button reappears right away.
        OptionalStockManager.remove(stock);
        updateOptionalButtons();
        ToastUtils2.show(view.getContext().getResources().getString(com.soltetec.newstar.R.string.text_removed));
        // 神策代码
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("delete_stock")
                .withParam("source", "股票行情页")
                .withParam("source", "stockpage")
                .withParam("type", "hushen")
                .track();
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus rejects a second registration of the same subscriber, so repeated resumes check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (stock != null) {
            subscribeQuote();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is paired with the registration in onResume, so each pause undoes it.
        EventBus.getDefault().unregister(this);
        unsubscribeQuote();
    }

    public void subscribeQuote() {
        if (quoteSubscription != null) {
            quoteSubscription.unsubscribe();
            quoteSubscription = AuthClient.subscribe(stock);
        }
    }

    public void unsubscribeQuote() {
        if (quoteSubscription != null) {
            //关闭行情订阅
            quoteSubscription.unsubscribe();
        }
    }

    @Override
    public void onLineTypeChanged(LineType type, String value) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent(type.name)
                .track();
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        // Returns null when there is no stock; otherwise the base builder is returned with the
        // market code added as the symbol.
        if (stock != null) {
            return super.buildTrackViewScreen().withParam("symbol", stock.getMarketCode());
        } else {
            return null;
        }
    }

    @OnClick(R.id.iv_share_stock)
    public void onShareStock(View v) {
        ((QuotationDetailActivity) getActivity()).shareScreenshot(stock, getView(), nestedScrollView);
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_share_stockdetail_page")
                .track();
    }

    /**
     * 发帖
     */
    @OnClick(R.id.tv_post)
    public void onStockPost(View v) {
        // The tap is reported before the guards, so it is counted even when no post screen opens.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_stockpage_post")
                .track();
        if (getContext() == null || stock == null) {
            return;
        }
        // A logged-out user is sent to login and does not reach the post screen in the same tap.
        if (!UserHelper.getInstance().isLogin()) {
            FreeLoginManager.getInstance().loginWithSource(getActivity(), "other");
            return;
        }
        PostActivity.startWithStock(getContext(), stock);
    }

    /**
     * These callbacks from the base class do nothing on the index screen.
     */
    @Override
    public void onRetry() {

    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void trackLongPress() {
        //do nothing
    }

    @Override
    public void onTabSelected(int key) {

    }

    @Override
    public void onStopLoad() {

    }

    @Override
    protected int getLayoutResource() {
        // The layout comes from the second R class, the same one that supplies several of the
        // bound ids.
        return com.soltetec.newstar.R.layout.fragment_quotation_index;
    }
}
