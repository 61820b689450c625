/*
 * Shows the quote detail page for one A-share stock: the price header, the pankou grid and dialog
 * lists, a tabbed pager, the simulate-trade and diagnose buttons, the optional-stock toggle, and a
 * login or permission cover over the chart. Stock data comes from the fragment arguments and the
 * base class, and onQuotationDataUpdated turns it into text, colors and PanKouData rows for the
 * PanKouViewHolder. The presenter does the network work and calls back through the IndividualView
 * methods, such as showSimTradeStatus, showUserPermissions and showZtGene. The fields lineType and
 * indexName record the chart's current line type and index, are saved and restored across
 * recreation, and decide whether the cover is needed. EventBus login and kick events, the view
 * callbacks and the lifecycle methods all update that cover through the same refreshLoginCover
 * logic.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.support.core.utils.DecimalUtils;
import com.example.simulatetrade.SimulateTradeActivity;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.hotstock.PlaceholderStock;
import com.soltetec.newstar.base.provider.event.FlagState;
import com.soltetec.newstar.base.provider.framework.CommonBaseActivity;
import com.soltetec.newstar.base.support.util.NumberFormatter2;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.base.support.util.ToastUtils;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.liveroom.net.BaseNetSubscriber;
import com.soltetec.newstar.liveroom.net.LiveApiException;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.permission.StockType;
import com.soltetec.newstar.module.me.permission.UserPermissionManager;
import com.soltetec.newstar.module.quote.detail.BaseFdzqQuotationFragment;
import com.soltetec.newstar.module.quote.detail.PriceColorHelper;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.detail.ad.QuoteAdLoader;
import com.soltetec.newstar.module.quote.detail.adapter.HsgtPagerAdapter;
import com.soltetec.newstar.module.quote.detail.pankou.PanKouData;
import com.soltetec.newstar.module.quote.detail.pankou.PanKouModel;
import com.soltetec.newstar.module.quote.detail.pankou.PanKouMoreListener;
import com.soltetec.newstar.module.quote.detail.pankou.PanKouViewHolder;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.module.quote.stockbar.post.PostActivity;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;
import com.soltetec.newstar.provider.dialog.SimulateTradeDialog;
import com.soltetec.newstar.provider.dialog.JoinGameSuccessDialog;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.StockEntryNavigator;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.soltetec.newstar.support.utils.OnlineConfigUtils;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.GuideView;
import com.soltetec.newstar.support.widget.QuoteSlidingTabLayout;
import com.soltetec.newstar.support.widget.PermissionDialog;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.PermissionAuthorizeRequestBean;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.ZTGeneData;
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess;
import com.sina.ggt.httpprovider.data.user.UserPermissionBean;
import com.sina.ggt.sensorsdata.EventTrackKt;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import kotlin.Pair;
import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IndividualFragment extends BaseFdzqQuotationFragment implements ViewPager.OnPageChangeListener, IndividualView, GuideView.OnGuideListener {
    @BindView(R.id.vb_login)
    FrameLayout loginCover;
    @BindView(com.soltetec.kepler.R.id.tv_current_price)
    TextView nowPrice;
    @BindView(com.soltetec.kepler.R.id.tv_change_percent)
    TextView changedPercent;
    @BindView(com.soltetec.kepler.R.id.tv_change)
    TextView changed;
    @BindView(com.soltetec.kepler.R.id.a_pankou_layout)
    LinearLayout pankouLayout;
    @BindView(com.soltetec.kepler.R.id.common_pankou_layout)
    ViewGroup rlPankouContent;
    @BindView(com.soltetec.kepler.R.id.title_bar)
    QuoteTitleBar quoteTitleBar;
    @BindView(com.soltetec.kepler.R.id.tv_add_optional)
    TextView addOptionalView;
    @BindView(com.soltetec.kepler.R.id.nested_scroll_view)
    FixedNestedScrollView nestedScrollView;
    @BindView(com.soltetec.kepler.R.id.ll_view_page_container)
    ConstraintLayout viewPageContainerView;
    @BindView(com.soltetec.kepler.R.id.tab_layout)
    QuoteSlidingTabLayout tabLayout;
    @BindView(com.soltetec.kepler.R.id.view_page)
    ViewPager viewPager;
    @BindView(R.id.tv_simulate_trade)
    TextView tvSimulateTrade;
    @BindView(R.id.ll_diagnose_stock)
    TextView llDiagnoseStock;
    @BindView(R.id.ll_diagnose_stock_left)
    TextView llDiagnoseStockLeft;

    /**
     * Created once by subscribeQuote and then used by onQuotationDataUpdated and showZtGene, so
     * those two need subscribeQuote to have run first.
     */
    private PanKouViewHolder pankouPresenter;
    /**
     * Together with indexName this holds the chart state that gates the cover: only LineType.k1d
     * with index "DK" needs a permission check. Both are written to the saved state and read back
     * in loadStockArguments.
     */
    private LineType lineType = LineType.avg;
    private String indexName = "VOLUME";
    /**
     * Holds the jump type that enterSimulateTrade was given while logged out; -1 means nothing is
     * pending, and a logged-in entry resets it to -1.
     */
    private int pendingTradeType = -1;
    /**
     * Built on first success and then reused, so its callback keeps the activity it captured at
     * creation.
     */
    private JoinGameSuccessDialog joinGameDialog;
    /**
     * Set by showSimTradeStatus; when true, a logged-in simulate-trade click goes through the
     * presenter's checkApplyGame instead of opening the plain dialog.
     */
    private boolean simulateGame = false;

    @Override
    public IndividualPresenter createPresenter() {
        IndividualPresenter individualPresenter = newPresenter();
        // Reads the "key_stock_data" Parcelable that newInstance stores, so the fragment has to be
        // built with newInstance or getArguments() is null here.
        individualPresenter.setQuotation(QuoteUtils.toQuotation((Stock) getArguments().getParcelable("key_stock_data")));
        return individualPresenter;
    }

    public static IndividualFragment newInstance(Stock stockData) {
        IndividualFragment fragment = new IndividualFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_stock_data", stockData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set when a login-state event arrives while the DK chart is shown, and cleared in
     * refreshLoginCover the first time the permission turns out to be expired, so the
     * PermissionDialog shows once per such event.
     */
    private boolean pendingLoginCheck = false;
    /**
     * Set in onStart and cleared in onStop; onLoginStatusChanged uses it to skip the delayed cover
     * refresh while the fragment is stopped.
     */
    private boolean isForeground = true;

    /**
     * Public factory hook that createPresenter calls; a subclass can override it to supply a
     * different IndividualPresenter.
     */
    public IndividualPresenter newPresenter() {
        return new IndividualPresenter(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_quotation_share;
    }

    /**
     * Hides the simulate-trade entry and moves diagnose to the left slot for symbols that start
     * with "688", "900" or "20", and for names that start with "st" or "*st" in any case. For
     * example "688001" or a name "*ST abc" gives setDiagnoseVisible(false); "600519" with a plain
     * name gives true.
     */
    private void updateSimulateTradeVisibility(String wordsNo, String wordsName) {
        // The views are bound after inflation, so calls made before the view exists do nothing.
        if (tvSimulateTrade == null) return;
        //过滤科创板、B股及ST股
        if (wordsNo != null && (wordsNo.startsWith("688") || wordsNo.startsWith("900") || wordsNo.startsWith("20"))) {
            setDiagnoseVisible(false);
        } else if (wordsName != null && (wordsName.toLowerCase().startsWith("st") || wordsName.toLowerCase().startsWith("*st"))) {
            setDiagnoseVisible(false);
        } else {
            setDiagnoseVisible(true);
        }
    }

    /**
     * Exactly one of the two diagnose views is visible at any time: the right one when simulate
     * trade shows, the left one when it is gone.
     */
    private void setDiagnoseVisible(boolean visible) {
        tvSimulateTrade.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            llDiagnoseStockLeft.setVisibility(View.GONE);
            llDiagnoseStock.setVisibility(View.VISIBLE);
        } else {
            llDiagnoseStockLeft.setVisibility(View.VISIBLE);
            llDiagnoseStock.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_diagnose_stock_left, R.id.ll_diagnose_stock, com.soltetec.kepler.R.id.tv_share, com.soltetec.kepler.R.id.tv_post, R.id.tv_simulate_trade})
    public void onViewClicked(View view) {
        // Both diagnose views share one branch, and diagnosis is skipped while stock is null.
        switch (view.getId()) {
            case R.id.ll_diagnose_stock:
            case R.id.ll_diagnose_stock_left:
                if (stock != null) {
                    openZhengu();
                }
                break;
            case com.soltetec.kepler.R.id.tv_post:
                // The click is tracked before the login check, so it is counted even when the user
                // is sent to log in instead.
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withElementContent("click_stockpage_post")
                        .track();
                if (getContext() != null && stock != null) {
                    if (!UserHelper.getInstance().isLogin()) {
                        FreeLoginManager.getInstance().loginWithSource(getActivity(), "other");
                        return;
                    }
                    PostActivity.startWithStock(getContext(), stock);
                }
                break;
            case com.soltetec.kepler.R.id.tv_share:
                // Assumes the host activity is a QuotationDetailActivity; the cast fails with any
                // other host.
                QuotationDetailActivity activity = (QuotationDetailActivity) getActivity();
                assert activity != null;
                activity.shareScreenshot(stock, getView(), nestedScrollView);
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("个股详情页(A股)")
                        .withElementContent("click_share_stockdetail_page")
                        .track();
                break;
            case R.id.tv_simulate_trade:
                onSimulateTradeClick();
                break;
            default:
        }
    }

    /**
     * Logged-out users are sent to login. Logged-in users go to checkApplyGame when simulateGame
     * is set, otherwise to the plain dialog with its game flag false.
     */
    private void onSimulateTradeClick() {
        if (UserHelper.getInstance().isLogin()) {
            if (simulateGame) {
                ((IndividualPresenter) presenter).checkApplyGame(getActivity());
            } else {
                SimulateTradeDialog.Companion.show(getChildFragmentManager(), this::enterSimulateTrade, false);
            }
        } else {
            FreeLoginManager.getInstance().loginWithSource(getActivity(), "other");
        }
    }


    @Override
    public void showApplyGameStatus(boolean status) {
        String type = "";
        if (status) {
            showContestDialog();
            type = "king_contest";
        } else {
            ((IndividualPresenter) presenter).joinGame(getActivity());
            type = "first_registration";
        }
        EventTrackKt.track("click_stock_king_contest", new Pair<>("type", type));
    }


    @Override
    public void showJoinGameSuccess(JoinGameSuccess data) {
        // The "has_apply_game" flag is written before the activity check below, so it is stored
        // even when no dialog can be shown.
        SpUtils.put("mmkv_file_name_game", "has_apply_game", true);
        //显示dialog后再打开
        if (joinGameDialog == null) {
            if (getActivity() == null) {
                return;
            }
            // The callback opens SimulateTradeActivity with jump type 0 and "type_simulate_game";
            // it returns null because the dialog takes a Kotlin function returning Unit.
            joinGameDialog = new JoinGameSuccessDialog(getActivity(), () -> {
                //开启游戏报名
                SimulateTradeActivity.start(getActivity(), 0, stock, "stockpage", "type_simulate_game");
                return null;
            });
        }
        joinGameDialog.show();
    }

    @Override
    public void showJoinGameError() {
        ToastUtils.show("参赛失败!");
    }


    private void showContestDialog() {
        // The game flag is true only when the online config enables the game and
        // showSimTradeStatus has set simulateGame.
        SimulateTradeDialog.Companion.show(getChildFragmentManager(), this::enterSimulateTrade, OnlineConfigUtils.isSimulateTradeGameEnabled(getActivity()) && simulateGame);
    }


    /**
     * Passed to SimulateTradeDialog as the callback for the user's choice; it also keeps a
     * logged-out choice in pendingTradeType.
     */
    private void enterSimulateTrade(int mNeedJumpType, String tradeType) {
        if (UserHelper.getInstance().isLogin()) {
            // requireNonNull throws at once if the fragment is detached, instead of passing a null
            // activity on.
            SimulateTradeActivity.start(Objects.requireNonNull(getActivity()), mNeedJumpType, stock, "stockpage", tradeType);
            //神策埋点
            new SensorsDataHelper.SensorsDataBuilder()
                    .withElementContent("enter_simulation")
                    .withParam("source", "stockpage")
                    .withParam("type", showPermissionDialog(tradeType))
                    .track();

            // A logged-in entry has nothing left pending, so the stored jump type is cleared.
            pendingTradeType = -1;
        } else {
            // 未登录态下，缓存模拟交易跳转类型
            FreeLoginManager.getInstance().loginWithSource(getActivity(), "other");
            pendingTradeType = mNeedJumpType;
        }
    }


    /**
     * Maps the trade type to the tracking value: "type_simulate_trade" gives
     * "simulation_trading_account", and any other value gives "contest_trading_account". The
     * argument must not be null, because equals is called on it.
     */
    private String showPermissionDialog(String tradeType) {
        if (tradeType.equals("type_simulate_trade")) {
            return "simulation_trading_account";
        } else {
            return "contest_trading_account";
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated can run again for the same instance while unregistering only happens in
        // onDestroy, so the check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViewPager();
        initScrollListener();
        // Must come before onQuotationDataUpdated below, because it creates the pankouPresenter
        // that the update writes to.
        subscribeQuote();
        // Fills the share counts in quotationInfo before the presenter gets the quotation on the
        // next line.
        fillShareCounts();
        ((IndividualPresenter) presenter).setQuotation(QuoteUtils.toQuotation(stock));

        onQuotationDataUpdated();

        // Restores the chart state and, through updateLoginCover, decides whether the permission
        // cover is needed.
        loadStockArguments(savedInstanceState);
        showSupportDialog(view);
    }

    @Override
    public void showSimTradeStatus(boolean simStatus) {
        // simulateGame keeps the raw status even when the online config disables the game; only
        // the icon and text also depend on that config.
        simulateGame = simStatus;
        Drawable drawable;
        String isSimTxt;
        if (simStatus && OnlineConfigUtils.isSimulateTradeGameEnabled(getActivity())) {
            drawable = getResources().getDrawable(R.mipmap.icon_tv_game);
            isSimTxt = "争霸赛";
        } else {
            isSimTxt = getString(R.string.simulate_trade);
            drawable = getResources().getDrawable(R.mipmap.stock_detail_trade);
        }
        tvSimulateTrade.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        tvSimulateTrade.setText(isSimTxt);
    }

    /**
     * On resume, a logged-in user viewing the daily K line with "DK" has permissions reloaded, so
     * the cover reflects changes made on other screens.
     */
    private void showTaijiQuDialog() {
        if (lineType == LineType.k1d && indexName.equals("DK")) {
            if (UserHelper.getInstance().isLogin()) {
                ((IndividualPresenter) presenter).loadUserPermissions();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the optional-stock button and simulate-trade visibility, since the optional
        // list may have changed while the fragment was paused.
        updateTitleBar();
        // Despite its name, this only re-checks the simulate-trade game time when the online
        // config enables the game.
        unsubscribeQuote();
        showTaijiQuDialog();
    }

    @Override
    public void showUserPermissions(List<UserPermissionBean> permissionBeanList) {
        // The list itself is not read; refreshLoginCover gets its state from
        // UserPermissionManager. Passing true keeps it from opening the permission page on its
        // own.
        refreshLoginCover(true);
    }

    @Override
    public void showUserPermissionError() {
        //无论权限接口错或者无权限接口都展示遮罩，引导购买权限
        refreshLoginCover(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isForeground = false;
    }

    public void onPankouStart() { }

    public void onPankouStop() { }

    public void onPankouDestroy() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on resume and on every login-state event, so the simulate-trade button state follows
     * both.
     */
    private void unsubscribeQuote() {
        //判断是否需要显示游戏
        if (OnlineConfigUtils.isSimulateTradeGameEnabled(getActivity())) {
            ((IndividualPresenter) presenter).checkSimTradeTime(getActivity());
        }
    }

    /**
     * Both loaders need a nonempty market code and code; the quote ad also needs the fragment to
     * be attached, while the news loader does not.
     */
    private void showSupportDialog(View view) {
        View deliverView = view.findViewById(com.soltetec.kepler.R.id.ll_deliver_news);
        View quoteAdView = view.findViewById(com.soltetec.kepler.R.id.ll_quote_ad);
        if (stock != null && !TextUtils.isEmpty(stock.getMarketCode()) && !TextUtils.isEmpty(stock.getCode())) {
            QuoteAdLoader.Companion.loadDeliverNews(IndividualFragment.this,
                    deliverView, stock.symbol, stock.name, stock.market);
            if (getActivity() == null) return;
            QuoteAdLoader.Companion.loadQuoteAd(IndividualFragment.this,
                    quoteAdView, stock.getMarketCode(), stock.name, "沪深");
        }
    }

    private void subscribeQuote() {
        if (getActivity() == null) {
            return;
        }
        if (pankouPresenter == null) {
            // The callback only tracks the "more" click, tagged with this stock's name and code.
            pankouPresenter = new PanKouViewHolder(rlPankouContent, getFragmentManager(), new PanKouMoreListener() {
                @Override
                public void more() {
                    SensorsBaseEvent.onEvent("click_disk_port_more", "title", IndividualFragment.this.stock.name, "code",
                            IndividualFragment.this.stock.getCode(), "type", "gegu", "market", "hushen");
                }
            });
        }
        // Runs even when the holder already existed, so the title bar always shows the current
        // stock.
        titleBar.setAscription(stock);
    }

    @Override
    protected void onQuotationDataUpdated() {
        // Every value starts at 0, so a null stock, statistics or dynaQuotation gives zero prices
        // and amounts instead of throwing.
        float lastClose = 0;
        double open = 0;
        if (stock != null && stock.statistics != null) {
            lastClose = (float) stock.statistics.preClosePrice;
            open = stock.statistics.openPrice;
        }
        float nowPrice = 0;
        float high = 0;
        float low = 0;
        double volume = 0, amount = 0, avg = 0, pes = 0, totValue = 0, cirValue = 0, np = 0, wp = 0, turnoverRate = 0;
        if (stock != null && stock.dynaQuotation != null) {
            nowPrice = (float) stock.dynaQuotation.lastPrice;
            volume = stock.dynaQuotation.volume;
            amount = stock.dynaQuotation.amount;
            high = (float) stock.dynaQuotation.highestPrice;
            low = (float) stock.dynaQuotation.lowestPrice;
            pes = stock.dynaQuotation.pes;
            totValue = stock.dynaQuotation.totValue;
            cirValue = stock.dynaQuotation.cirValue;
            np = stock.dynaQuotation.np;
            wp = stock.dynaQuotation.wp;
            avg = stock.dynaQuotation.avg;
            if (stock.dynaQuotation.turnoverRate == 0 && stock.dynaQuotation.sharesOutTotalFloat != 0) {
                // The reported turnover rate wins unless it is exactly 0. Only then, and only when
                // the float share count is nonzero, is it derived as volume ÷
                // sharesOutTotalFloat. For example, volume 2000 and float shares 10000000 give
                // 0.0002, which the "换手率" row below multiplies by 100 and shows as "0.02%". With
                // zero float shares the reported 0 is kept, so there is no division by zero.
                turnoverRate = volume / stock.dynaQuotation.sharesOutTotalFloat;
            } else {
                turnoverRate = stock.dynaQuotation.turnoverRate;
            }
        }
        // Each color comes from comparing the price with the previous close; open, high and low
        // are colored separately from the current price.
        int nowPriceColor = getThemeColor(PriceColorHelper.INSTANCE.getColorForDiff(nowPrice, lastClose));
        int openColor = getThemeColor(PriceColorHelper.INSTANCE.getColorForDiff((float) open, lastClose));
        int highColor = getThemeColor(PriceColorHelper.INSTANCE.getColorForDiff(high, lastClose));
        int lowColor = getThemeColor(PriceColorHelper.INSTANCE.getColorForDiff(low, lastClose));

        String lastPrice = QuotationFormatter.formatPrice(nowPrice, false, 2);
        // A formatted price longer than seven characters gets a smaller font: "12345.67" (8 chars)
        // uses 25sp, and "1234.56" (7 chars) uses 30sp.
        if (lastPrice.length() > 7) {
            this.nowPrice.setTextSize(25f);
        } else {
            this.nowPrice.setTextSize(30f);
        }
        this.nowPrice.setText(lastPrice);
        changed.setText(QuotationFormatter.formatChange(nowPrice, lastClose));
        changedPercent.setText(QuotationFormatter.formatChangePercent(nowPrice, lastClose, 2));
        // For stock.status 1 the price, change and percent are all grayed, whatever the direction
        // of the change.
        if (stock != null && stock.status == 1) {
            this.nowPrice.setTextColor(getThemeColor(R.color.ggt_stock_gray_text_color));
            changed.setTextColor(getThemeColor(R.color.ggt_stock_gray_text_color));
            changedPercent.setTextColor(getThemeColor(R.color.ggt_stock_gray_text_color));
        } else {
            this.nowPrice.setTextColor(nowPriceColor);
            changed.setTextColor(nowPriceColor);
            changedPercent.setTextColor(nowPriceColor);
        }
        // 更新盘口这里的数据
        List<PanKouData> dataList = new ArrayList<>();
        dataList.add(new PanKouData("今开", QuotationFormatter.formatPrice(open, false, 2), PriceColorHelper.INSTANCE.getColorForDiff((float) open, lastClose)));
        dataList.add(new PanKouData("最高", DecimalUtils.format(high, 2), PriceColorHelper.INSTANCE.getColorForDiff(high, lastClose)));
        dataList.add(new PanKouData("昨收", QuotationFormatter.formatPrice(lastClose, false, 2)));
        dataList.add(new PanKouData("最低", DecimalUtils.format(low, 2), PriceColorHelper.INSTANCE.getColorForDiff(low, lastClose)));

        // The previous close and the average are formatted to two decimals and parsed back before
        // comparing, so the average's color uses the same values that are displayed.
        float fLastClose = Float.parseFloat(DecimalUtils.format(lastClose, 2));
        float fAvgPrice = Float.parseFloat(DecimalUtils.format(avg, 2));
        dataList.add(new PanKouData("均价", QuotationFormatter.formatPrice(avg, false, 2), PriceColorHelper.INSTANCE.getColorForDiff(fAvgPrice, fLastClose)));
        String pankouSwing = QuotationFormatter.formatAmplitude(high, low, lastClose, 2);
        dataList.add(new PanKouData("振幅", pankouSwing));
        // Two empty entries follow the first six items and two more follow the next four, giving
        // 18 entries in a fixed order; adding or moving one changes what every later position
        // holds.
        dataList.add(new PanKouData());
        dataList.add(new PanKouData());

        // Volume and both sides of the trade are divided by 100 before formatting, so volume
        // 123456 is passed as 1234.56; turnover amount and market values are not divided.
        dataList.add(new PanKouData("总量", NumberFormatter2.formatLarge(volume / 100)));
        dataList.add(new PanKouData("外盘", NumberFormatter2.formatNumber(np / 100, 2)));
        dataList.add(new PanKouData("金额", QuotationFormatter.formatAmount(amount, 2)));
        dataList.add(new PanKouData("内盘", NumberFormatter2.formatNumber(wp / 100, 2)));
        dataList.add(new PanKouData());
        dataList.add(new PanKouData());
        dataList.add(new PanKouData("总市值", NumberFormatter2.formatNumber(totValue, 2)));
        dataList.add(new PanKouData("换手率", QuotationFormatter.formatPrice(turnoverRate * 100, false, 2) + "%"));
        dataList.add(new PanKouData("流通市值", NumberFormatter2.formatLarge(cirValue)));
        dataList.add(new PanKouData("市盈率", QuotationFormatter.formatPrice(pes, false, 2)));
        pankouPresenter.updateDialogFirstList(dataList);

        //更新盘口
        PanKouModel data = new PanKouModel();
        data.setTodayOpens(QuotationFormatter.formatPrice(open, false, 2));
        data.setYesterdayClose(QuotationFormatter.formatPrice(lastClose, false, 2));
        data.setHighest(DecimalUtils.format(high, 2));
        data.setLowest(DecimalUtils.format(low, 2));
        data.setVolume(NumberFormatter2.formatLarge(volume / 100));
        data.setTurnover(QuotationFormatter.formatAmount(amount, 2));

        data.setAmplitude(QuotationFormatter.formatAmplitude(high, low, lastClose, 2));
        data.setTurnoverRate(QuotationFormatter.formatPrice(turnoverRate * 100, false, 2) + "%");
        data.setPer(QuotationFormatter.formatPrice(pes, false, 2));
        data.setWorth(NumberFormatter2.formatNumber(totValue, 2));
        data.setInsideDisk(NumberFormatter2.formatNumber(wp / 100, 2));
        data.setOuterDisk(NumberFormatter2.formatNumber(np / 100, 2));
        data.setCirculationWorth(NumberFormatter2.formatLarge(cirValue));
        data.setAveragePrice(QuotationFormatter.formatPrice(avg, false, 2));
        pankouPresenter.bindAShareViews(pankouLayout, data, openColor, highColor, lowColor);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() != null) {
            // Uses the activity's requested orientation, not newConfig. Portrait gets a 49dp
            // bottom margin converted to pixels, for example 147px at density 3; any other
            // orientation gets 0.
            int orientation = getActivity().getRequestedOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ((RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams()).setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources().getDisplayMetrics()));
            } else {
                ((RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
        }
    }

    private void fillShareCounts() {
        // Creates an empty QuotationInfo so the rest of the method never sees null.
        if (quotationInfo == null) {
            quotationInfo = new QuotationInfo();
        }
        // This local stock shadows the field; it is the copy resolved through NBApplication, and
        // its share counts are copied only when it and its dynaQuotation exist.
        Stock stock = NBApplication.getInstance().resolveStock(QuoteUtils.toStockFromInfo(quotationInfo));
        if (stock != null && stock.dynaQuotation != null) {
            quotationInfo.flowMoney = stock.dynaQuotation.sharesOutTotalFloat;
            quotationInfo.totalMoney = stock.dynaQuotation.sharesOut;
        }
    }

    private void loadStockArguments(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the chart state saved by onSaveInstanceState under the same two keys; with
            // no saved state the field defaults avg and "VOLUME" stay.
            lineType = (LineType) savedInstanceState.getSerializable("key_current_line_type");
            indexName = savedInstanceState.getString("key_current_index_name", "VOLUME");
        }
        updateLoginCover(lineType, indexName);
    }

    private void updateTitleBar() {
        // Optional membership is checked on the lowercased market code, and the button's selected
        // state and text switch between remove and add.
        if (OptionalStockManager.isInOptional(stock.getMarketCode().toLowerCase())) {
            addOptionalView.setSelected(true);
            addOptionalView.setText("删除自选");
        } else {
            addOptionalView.setSelected(false);
            addOptionalView.setText("添加自选");
        }
        if (stock != null) {
            updateSimulateTradeVisibility(stock.symbol, stock.name);
        }
    }

    @OnClick(com.soltetec.kepler.R.id.tv_add_optional)
    public void onAddOptional(View view) {
        // Toggles membership. On add, a full list shows a failure toast and returns before
        // tracking; otherwise both paths refresh the title bar and send the add-optional events.
        if (OptionalStockManager.isInOptional(stock.getMarketCode().toLowerCase())) {
            OptionalStockManager.remove(stock);
            ToastUtils.show(view.getContext().getResources().getString(R.string.text_removed));
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("delete_stock")
                    .withParam("source", "stockpage")
                    .withParam("type", QuoteUtils.getMarketCategory(stock))
                    .track();
        } else {
            if (!OptionalStockManager.canAddMore()) {
                ToastUtils.show(NBApplication.getInstance().getResources().getString(R.string.add_stock_failed));
                return;
            } else {
                // When the market is known but the exchange is empty, the exchange is filled in
                // before adding: "SHA" for Shanghai and "SZA" for Shenzhen, as QuoteUtils reports
                // them.
                if (stock != null && !TextUtils.isEmpty(stock.market) && TextUtils.isEmpty(stock.exchange)) {
                    if (QuoteUtils.isShanghai(stock)) {
                        stock.exchange = "SHA";
                    }
                    if (QuoteUtils.isShenzhen(stock)) {
                        stock.exchange = "SZA";
                    }
                }
                OptionalStockManager.add(stock);
                ToastUtils.show(view.getContext().getResources().getString(R.string.text_added));
            }
        }
        updateTitleBar();
        trackAddOptional();
    }

    /**
     * Sends two separate events: a plain click event, then "add_optional" with the stock's type,
     * market, name and code.
     */
    private void trackAddOptional() {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_jiazixuan_stockdetail_page").track();
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("add_optional")
                .withParam("select_source", "stock_page")
                .withParam("source", "stockpage")
                .withParam("type", QuoteUtils.getQuoteType(stock))
                .withParam("market", QuoteUtils.getMarketCategory(stock))
                .withParam("title", stock.name)
                .withParam("code", stock.getCode())
                .track();
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        // Returns null, so this fragment supplies no screen-view builder to the base class.
        return null;
    }

    /**
     * Sends two click events, then asks StockEntryNavigator to open diagnosis;
     * diagnoseStockIfValid decides whether the stock qualifies.
     */
    private void openZhengu() {
        SensorsBaseEvent.onEvent("click_stockpage_zhengu");
        SensorsBaseEvent.onEvent("click_zhengu_button");
        StockEntryNavigator.diagnoseStockIfValid(getActivity(), stock, "stockdetail");
    }

    private void initScrollListener() {
        ViewTreeObserver viewTreeObserver = nestedScrollView.getViewTreeObserver();
        // Waits for the first layout that gives the scroll view a nonzero height, sets the pager
        // container to that height, then removes itself so this runs once. The version check
        // chooses between removeOnGlobalLayoutListener and the older removeGlobalOnLayoutListener.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int scrollViewHeight = nestedScrollView.getHeight();
                if (scrollViewHeight != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollViewHeight);
                    viewPageContainerView.setLayoutParams(layoutParams);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onNestedScroll(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * Reads the pager container's top in window coordinates to pick the tab background, then
     * passes the raw scrollY to the title bar.
     */
    private void onNestedScroll(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (viewPageContainerView == null) return;
        int[] location = new int[2];
        viewPageContainerView.getLocationInWindow(location);
        if (isTitleBarSticky(location[1])) {
            showWhiteTabBackground();
        } else {
            showNormalTabBackground();
        }
        titleBar.updateByOffset(getActivity(), stock, scrollY);
    }

    private void showNormalTabBackground() {
        if (tabLayout == null) return;
        tabLayout.setBackground(getThemeDrawable(R.drawable.ggt_bg_index_stock_fragment_bottom_tab));
    }

    private void showWhiteTabBackground() {
        if (tabLayout == null) return;
        tabLayout.setBackgroundColor(getThemeColor(R.color.ggt_bg_login_white));
    }

    /**
     * 是否吸顶，目前以状态栏判断。
     */
    private boolean isTitleBarSticky(int y) {
        // A status bar height of -1 means the resource was not found, and then the tabs never
        // count as stuck. Otherwise, with a 72px status bar and a 132px title bar, any y up to 206
        // counts as stuck.
        int statusBarHeight = getStatusBarHeight();
        return statusBarHeight == -1 ? false : y <= statusBarHeight + quoteTitleBar.getMeasuredHeight() + 2;
    }

    private int getStatusBarHeight() {
        int result = -1;
        // getIdentifier returns 0 when no such resource exists, so the result stays at -1.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initViewPager() {
        HsgtPagerAdapter adapter = new HsgtPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The off-screen limit equals the page count, so every tab's page is kept alive once
        // created.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(this);
        tabLayout.setViewPager(viewPager, HsgtPagerAdapter.titles);
        // The stock is given to the adapter after it is attached to the pager and tab layout.
        adapter.setStock(stock);
    }

    @Override
    public void showZtGene(ZTGeneData data) {
        // Rates are fractions shown as percents with two decimals: 0.8567 becomes "85.67%". The
        // yearly count is cast to int, so 12.0 shows as "12".
        DecimalFormat df = new DecimalFormat("0.00");
        List<PanKouData> dataList = new ArrayList<>();
        dataList.add(new PanKouData("封板成功率", df.format(data.getTopStopRate() * 100.0) + "%"));
        dataList.add(new PanKouData("近一年涨停", String.valueOf((int) data.getTopYearNum())));
        dataList.add(new PanKouData("涨停次日开盘", df.format(data.getTopStopOpRate() * 100.0) + "%"));
        // An empty date shows as "--".
        if (data.getTopStopClDate().isEmpty()) {
            dataList.add(new PanKouData("最近涨停", "--"));
        } else {
            dataList.add(new PanKouData("最近涨停", data.getTopStopClDate()));
        }
        dataList.add(new PanKouData("涨停次日收盘", df.format(data.getTopStopClRate() * 100.0) + "%"));
        pankouPresenter.updateDialogSecondList(dataList);
    }

    @Override
    public boolean handleDispatchTouchEvent(MotionEvent ev) {
        if (nestedScrollView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] chartViewLocation = new int[2];
            chartView.getLocationOnScreen(chartViewLocation);
        }
        return super.handleDispatchTouchEvent(ev);
    }

    @Override
    public void onChartTabClick(int tabIndex) {
        // Only tabs 1 and 2 send a tracking event; other tab indexes send none.
        if (tabIndex == 1) {
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("view_details_stockdetail_page").track();
        } else if (tabIndex == 2) {
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("view_largesingle_stockdetail_page").track();
        }
    }

    @Override
    public void onIndexChanged(LineType lineType, String index) {
        // Stores the new chart state before updateLoginCover, so a later save or login event sees
        // the current values.
        this.lineType = lineType;
        this.indexName = index;
        updateLoginCover(lineType, index);
    }

    /**
     * Any chart state other than k1d with "DK" hides the cover. That one state leaves the cover as
     * it is and asks the presenter to load permissions; showUserPermissions or
     * showUserPermissionError then lead to refreshLoginCover.
     */
    private void updateLoginCover(LineType lineType, String indexName) {
        if (lineType != LineType.k1d || !indexName.equals("DK")) {
            if (loginCover != null) {
                loginCover.setVisibility(View.GONE);
            }
        } else {
            ((IndividualPresenter) presenter).loadUserPermissions();
        }
    }

    /**
     * showUnlogin is false only on the delayed refresh after a login-state change; then a
     * logged-in user without permission is also sent to the permission page.
     */
    private void refreshLoginCover(boolean showUnlogin) {
        if (getActivity() == null || loginCover == null) {
            return;
        }
        // 动态设置上下边距
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) loginCover.getLayoutParams();
        params.topMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.login_cover_top_margin);
        params.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.login_cover_bottom_margin);
        loginCover.setLayoutParams(params);

        TextView tvLogin = loginCover.findViewById(com.soltetec.kepler.R.id.tv_login);
        TextView tvLoginDesc = loginCover.findViewById(R.id.tv_login_desc);

        // The listener is attached only once, although the cover can be refreshed many times.
        if (!tvLogin.hasOnClickListeners()) {
            tvLogin.setOnClickListener(v -> onLoginCoverClick(v));
        }

        int orientation = getActivity().getRequestedOrientation();
        // The background picks the portrait or landscape image from the requested orientation.
        loginCover.setBackground(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? getThemeMipmap(R.mipmap.ggt_cover_quote_login_v)
                : getThemeMipmap(R.mipmap.ggt_cover_quote_login_h));

        // When StockEntryNavigator allows the DK feature the cover is hidden at once, before any
        // login or permission check.
        if (StockEntryNavigator.isAllowed(StockType.QUOTATION_DK_STOCK)) {
            loginCover.setVisibility(View.GONE);
            return;
        }

        if (UserHelper.getInstance().isLogin()) {
            // Order matters: an expired permission is checked before a missing one, and
            // isPermissionExpired also treats a WeChat user without the permission as expired.
            if (isPermissionExpired()) {
                tvLogin.setText("免费激活");
                tvLoginDesc.setText("权限已到期，激活可查看\n完整多空矩阵");
                loginCover.setVisibility(View.VISIBLE);
                if (pendingLoginCheck) {
                    pendingLoginCheck = false;
                    // The dialog's confirm action hides the cover, and its cancel action opens the
                    // permission page.
                    new PermissionDialog(requireContext(), 1, () -> hideLoginCover(), () -> onLoginCoverCancel()).show();
                }
            } else if (!UserPermissionManager.getInstance().hasPermission(StockType.QUOTATION_DK_STOCK)) {
                tvLogin.setText("去开通");
                tvLoginDesc.setText("开通权限查看完整多空矩阵");
                loginCover.setVisibility(View.VISIBLE);
                if (!showUnlogin) {
                    openDkPermissionPage();
                }
            } else {
                loginCover.setVisibility(View.GONE);
            }
        } else {
            // 未登录
            tvLogin.setText("点击登录");
            tvLoginDesc.setText("登录后查看完整多空矩阵");
            loginCover.setVisibility(View.VISIBLE);
        }
    }

    private void onLoginCoverClick(View v) {
        onLoginClick();
    }

    /**
     * Returns null to satisfy the Kotlin Unit callback that PermissionDialog expects.
     */
    private Unit hideLoginCover() {
        loginCover.setVisibility(View.GONE);
        return null;
    }

    private Unit onLoginCoverCancel() {
        openDkPermissionPage();
        return null;
    }

    /**
     * 以下处理登录相关
     */
    private void onLoginClick() {
        // Any non-portrait orientation is switched to portrait before login or permission pages
        // open.
        int orientation = getActivity().getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A logged-in user who already has a valid permission falls through both checks, and the
        // click does nothing.
        if (UserHelper.getInstance().isLogin()) {
            if (isPermissionExpired()) {
                activatePermission();
            } else if (!UserPermissionManager.getInstance().hasPermission(StockType.QUOTATION_DK_STOCK)) {
                openDkPermissionPage();
            }
        } else {
            FreeLoginManager.getInstance().loginWithSource(getActivity(), "other");
        }
    }

    private boolean isPermissionExpired() {
        // True when the permission is marked expired, or when the user has WeChat and lacks the
        // permission; the second case sends WeChat users to free activation instead of the
        // purchase page.
        return UserPermissionManager.getInstance().isExpired(StockType.QUOTATION_DK_STOCK)
                || (UserHelper.getInstance().hasWechat()
                && !UserPermissionManager.getInstance().hasPermission(StockType.QUOTATION_DK_STOCK));
    }

    /**
     * 激活权限
     */
    private void activatePermission() {
        if (UserHelper.getInstance().hasWechat()) {
            // 微信登录，请求申请使用一个月接口，免费激活权限
            requestActivatePermission();
        } else {
            // 非微信登录，打开开通该功能页，不免费激活权限
            openDkPermissionPage();
        }
    }

    /**
     * 申请使用一个月，免费激活
     */
    private void requestActivatePermission() {
        // Delivery is on the main thread, as buildPermissionRequest arranges, because the success
        // path hides the cover view.
        buildPermissionRequest().subscribe(new BaseNetSubscriber() {
            @Override
            public void onNext(Object obj) {
                Result<List<UserPermissionBean>> result = (Result<List<UserPermissionBean>>) obj;
                onPermissionResult(result);
            }

            public void onPermissionResult(Result<List<UserPermissionBean>> result) {
                // A null result or one that fails isNewSuccess shows the same failure toast as a
                // business error.
                if (result == null || !result.isNewSuccess()) {
                    ToastUtils.show("激活失败");
                } else {
                    ToastUtils.show("权限激活成功");
                    // The returned permissions are stored first, so later isAllowed and
                    // hasPermission checks see the activated state.
                    UserPermissionManager.getInstance().setPermissions(result.data);

                    loginCover.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBusinessError(LiveApiException e) {
                // The base handler runs first, then the failure toast is shown.
                super.onBusinessError(e);
                ToastUtils.show("激活失败");
            }
        });
    }

    /**
     * Built on the older rx.Observable API that BaseNetSubscriber subscribes to, unlike the
     * io.reactivex timer in onLoginStatusChanged.
     */
    private rx.Observable<Result<List<UserPermissionBean>>> buildPermissionRequest() {
        // The request carries the device id as a string, the value 1 and the user's token.
        PermissionAuthorizeRequestBean permissionAuthorizeRequestBean = new PermissionAuthorizeRequestBean(String.valueOf(DeviceUtils.getDeviceId()),
                1, UserHelper.getInstance().getToken());
        rx.Observable<Result<List<UserPermissionBean>>> observable = HttpApiFactory.getPermissionApi().authorizeByMonth(permissionAuthorizeRequestBean);
        return observable.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 跳转到开通该功能页
     */
    private void openDkPermissionPage() {
        // Casts the host to CommonBaseActivity, which the navigator needs.
        StockEntryNavigator.loadBannerAndOpen((CommonBaseActivity) getActivity(), 82, "click_duokong_permission_button");
    }

    public void showTaijiDialog(String type) {
        if (getActivity() == null) {
            return;
        }
        // Stores false for "key_first_individual" in preferences named by the package name;
        // nothing is written while the fragment is detached.
        SpUtils.put(getActivity().getPackageName(), "key_first_individual", false);
    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the title of the selected page; no event is sent while there is no adapter.
        if (viewPager.getAdapter() != null) {
            SensorsBaseEvent.sensorPagerSelect(viewPager.getAdapter().getPageTitle(position).toString());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 监听登录态切换，延迟刷新权限遮罩。
     */
    @Subscribe
    public void onLoginStatusChanged(FlagState ignored) {
        // Every login-state event re-checks the simulate-trade game time, whatever the chart
        // state.
        unsubscribeQuote();
        if (lineType == LineType.k1d && indexName.equals("DK")) {
            if (loginCover != null) {
                // pendingLoginCheck is set even when the fragment is stopped, so the next refresh
                // that finds an expired permission still shows the PermissionDialog once.
                pendingLoginCheck = true;
                if (isForeground) {
                    // After 500 ms on the main thread the cover is refreshed with showUnlogin
                    // false; AutoDispose ends the timer with the fragment's lifecycle, so no
                    // refresh runs after the matching lifecycle event.
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                            .subscribe(this::refreshLoginCoverDelayed);
                }
            }
        }
    }

    /**
     * Receives the timer's tick value only to fit the subscriber signature.
     */
    private void refreshLoginCoverDelayed(Long unused) throws Exception {
        refreshLoginCover(false);
    }

    /**
     * 登录被踢，无权限
     */
    @Subscribe
    public void onKickEvent(PlaceholderStock placeholderStock) {
        // A kick event hides the cover only while the DK daily chart is shown; other chart states
        // already have it hidden.
        if (lineType == LineType.k1d && indexName.equals("DK")) {
            if (loginCover != null) {
                loginCover.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void trackLongPress() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys and values match what loadStockArguments reads back, so the chart state and cover
        // decision survive recreation.
        outState.putSerializable("key_current_line_type", lineType);
        outState.putString("key_current_index_name", indexName);
    }
}
