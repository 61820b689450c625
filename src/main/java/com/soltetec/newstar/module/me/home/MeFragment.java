/*
 * Drives the user's personal page: a login header, counts of optional and followed stocks, a
 * banner carousel, a grid of configurable icons, and a simulated-trading section that can switch
 * into contest mode. MePresenter, built in createPresenter, does the loading and answers through
 * the MeView callbacks (showBanners, showFocusCount, showIcons, showSimulateGameStatus and so on),
 * while EventBus events from elsewhere trigger refreshes. Views are bound and the bus is
 * registered in onCreateView, and the adapters are built in onViewCreated. After that, first
 * visibility loads user info, banners and icons, and each later visibility or resume reloads
 * counts and contest state. The contest state is a callback chain: refreshSimulateGameTime,
 * showSimulateGameStatus, showJoinTradeState, then showUserGameInfo, with the "has_apply_game"
 * flag persisted in SpUtils deciding which trading page enterSimulate opens.
 */
package com.soltetec.newstar.module.me.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.example.simulatetrade.my.MySimulateActivity;
import com.example.simulatetrade.my.share.AssetCalculator;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.dialog.permission.StoragePermissionDialog;
import com.soltetec.newstar.base.hotstock.PlaceholderStock;
import com.soltetec.newstar.base.provider.event.FlagState;
import com.soltetec.newstar.base.provider.framework.NBLazyFragment;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.base.support.widget.DinBoldTextView;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.AppInitializer;
import com.soltetec.newstar.module.ImageLoader2;
import com.soltetec.newstar.module.home.adapter.BannerViewAdapter;
import com.soltetec.newstar.module.home.adapter.IconsBoxAdapter;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.myFocus.MyFocusListActivity;
import com.soltetec.newstar.module.me.setting.SettingActivity;
import com.soltetec.newstar.module.me.userinfo.UserInfoActivity;
import com.soltetec.newstar.module.quote.optional.OptionalQuoteModel;
import com.soltetec.newstar.module.quote.optional.ReloadDataEvent;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.module.webview.WebUrlBuilder;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.provider.feed.WechatShareRepository;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.provider.navigations.NavigationHelper;
import com.soltetec.newstar.provider.permission.PermissionRequest;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.utils.BannerHandler;
import com.soltetec.newstar.support.utils.OnlineConfigUtils;
import com.soltetec.newstar.support.utils.PermissionUtils;
import com.soltetec.newstar.support.utils.ScreenshotUtils;
import com.soltetec.newstar.support.widget.LoginDialog;
import com.soltetec.newstar.support.widget.SwipeLoopViewPager;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.httpprovider.data.IconListInfo;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess;
import com.sina.ggt.httpprovider.data.simulateStock.UserGameInfoMe;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements BannerClickListener so the banner adapter can report taps to onBannerClick, and
 * MeView so the presenter can push its results into the views below.
 */
public class MeFragment extends NBLazyFragment<MePresenter> implements BannerViewAdapter.BannerClickListener, MeView {

    /**
     * Its scroll offset drives the title bar fade in initViews, and onMeViewRefreshEvent scrolls
     * it back to the top when the event's flag is false.
     */
    @BindView(R.id.nsv_root_view)
    NestedScrollView scrollView;
    /**
     * The height of this bar is the reference distance for the fade: the bar is fully opaque after
     * scrolling a third of it.
     */
    @BindView(R.id.rl_title_bar_top)
    RelativeLayout rlTitleBarTop;
    @BindView(R.id.civ_head_portrait)
    CircleImageView circleImageView;
    /**
     * The login prompt, shown only while logged out; its id comes from a different R class than
     * most fields here.
     */
    @BindView(com.soltetec.kepler.R.id.tv_name)
    TextView name;
    /**
     * Shown only while logged in; it holds the nickname set in refreshUserInfo.
     */
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.tv_optional_num)
    TextView tvOptionalNum;
    @BindView(R.id.tv_focus_num)
    TextView tvFocusNum;
    /**
     * Its text switches between the contest title and the normal title, and it also serves as the
     * view whose message queue those switches are posted to.
     */
    @BindView(R.id.tv_name_simulate)
    TextView tvNameSimulate;
    @BindView(R.id.tv_user_name)
    MediumBoldTextView tvUserName;
    /**
     * Hosts the banner carousel; the adapter is attached in initViewPager.
     */
    @BindView(com.soltetec.kepler.R.id.view_page)
    SwipeLoopViewPager viewPager;
    @BindView(R.id.tv_personal_center)
    MediumBoldTextView tvPersonalCenter;
    @BindView(R.id.view_open_account_divider)
    View openAccountDividerView;
    @BindView(R.id.rl_online_reference)
    View onlineConsultationView;
    /**
     * rlAssets and rlUnregisterTrade are toggled as a pair: the contest title shows assets and
     * hides the join entry, the normal title does the reverse, and hideTradeViews hides both.
     */
    @BindView(R.id.rl_assets)
    RelativeLayout rlAssets;
    @BindView(R.id.rl_unregister_trade)
    RelativeLayout rlUnregisterTrade;
    @BindView(R.id.rl_simulate)
    RelativeLayout rlSimulate;
    /**
     * Filled by updateAssetInfo, or set to "- -" by showUserGameInfoError together with the two
     * fields below.
     */
    @BindView(R.id.tv_all_assets)
    DinBoldTextView tvAllAssets;
    @BindView(R.id.tv_today_record)
    DinBoldTextView tvTodayRecord;
    @BindView(R.id.tv_leader_board)
    TextView tvLeaderBoard;
    /**
     * Icon grid; its layout manager is not set here but in showIcons, once the item count is
     * known.
     */
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_competition_simulation)
    TextView tvCompetitionSimulation;
    @BindView(R.id.tv_receive_money)
    TextView tvReceiveMoney;

    @BindView(R.id.ll_simulate_all)
    LinearLayout llSimulateAll;
    
    /**
     * Assigned in initViewPager from onViewCreated; onUserVisible and onUserInvisible call resume
     * and pause on it, so they rely on the view already being created.
     */
    private BannerViewAdapter bannerAdapter;
    /**
     * Assigned in initViews; showIcons later replaces its data with each loaded list.
     */
    private IconsBoxAdapter iconsBoxAdapter;

    @Override
    public MePresenter createPresenter() {
        // Each presenter gets a new MeModel and this fragment as its view, so presenter results
        // come back through the MeView methods.
        return new MePresenter(new MeModel(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_new, container, false);
        // Views are bound before registering on the bus so that @Subscribe handlers, which touch
        // these views, never run against unbound fields.
        ButterKnife.bind(this, view);
        // Registration here is paired with unregistering in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Share setup runs before the views are initialised, using the fragment's context.
        presenter.initShareSdk(getContext());
        initViews();
        // Creates bannerAdapter; before this runs the field is null.
        initViewPager();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Restarts banner paging; paired with pause in onUserInvisible.
        bannerAdapter.resume();
        presenter.loadFocusCount();
        // The optional count is reloaded on every visibility, and also in onResume and on
        // ReloadDataEvent, so several requests can overlap.
        loadOptionalNum();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOptionalNum();
        //更新状态
        refreshSimulateGameTime();
    }

    // region 模拟炒股大赛

    /**
     * 更新炒股大赛状态
     */
    private void refreshSimulateGameTime() {
        // When the online switch is off, nothing is requested and the trade views keep whatever
        // state they last had.
        if (!OnlineConfigUtils.isSimulateTradeGameEnabled(getActivity())) {
            return;
        }
        presenter.loadSimulateGameTime(getActivity());
    }

    @Override
    public void showSimulateGameStatus(boolean gameTime) {
        // Only a true result is stored; a false result never clears a flag that an earlier true
        // result wrote.
        if (gameTime){
            SpUtils.putBoolean("mmkv_file_name_game", "simulate_game_time", true);
        }
        // The switch is checked again because this callback arrives after an asynchronous load,
        // and it may have changed in the meantime. Either a false status or a disabled switch
        // hides both trade views.
        if (!gameTime || !OnlineConfigUtils.isSimulateTradeGameEnabled(getActivity())) {
            // Posted to the view's queue so the visibility change runs on the UI thread after
            // pending layout work.
            rlSimulate.post(this::hideTradeViews);
        } else {
            // The contest is running, so the next step asks whether this user has joined; the
            // answer arrives in showJoinTradeState.
            presenter.loadJoinTradeState(getActivity());
        }
    }

    /**
     * 隐藏 rlUnregisterTrade    rlAssets
     */
    private void hideTradeViews() {
        rlUnregisterTrade.setVisibility(View.GONE);
        rlAssets.setVisibility(View.GONE);
    }

    @Override
    public void showJoinTradeState(boolean join) {
        if (join) {
            // Persists the joined flag that enterSimulate reads to open the contest page instead
            // of normal trading.
            SpUtils.putBoolean("mmkv_file_name_game", "has_apply_game", true);
            tvNameSimulate.post(this::showContestTitle);
        } else {
            tvNameSimulate.post(this::showNormalTitle);
        }
    }

    /**
     * 显示炒股大赛标题，拉取接口，更新资产信息
     */
    private void showContestTitle() {
        tvNameSimulate.setText("大赛模拟交易");
        rlUnregisterTrade.setVisibility(View.GONE);
        rlAssets.setVisibility(View.VISIBLE);
        // Asset figures are requested only after the contest layout is shown; the result arrives
        // in showUserGameInfo or showUserGameInfoError.
        presenter.loadUserGameInfo(getActivity());
    }

    /**
     * 作为普通交易显示
     */
    private void showNormalTitle() {
        tvNameSimulate.setText("模拟交易");
        rlUnregisterTrade.setVisibility(View.VISIBLE);
        rlAssets.setVisibility(View.GONE);
    }

    @Override
    public void showJoinGameResult(JoinGameSuccess joinGameSuccess) {
        // Writes the same flag as showJoinTradeState, so later taps on the simulate entry go
        // straight to the contest page.
        SpUtils.putBoolean("mmkv_file_name_game", "has_apply_game", true);
        ToastUtils2.show("领取成功，前去参加炒股大赛吧~");
        //打开页面
        this.scheduleSimulateEntry();
    }

    @Override
    public void showJoinGameError() {
        ToastUtils2.show("领取失败");
    }

    /**
     * 更新资产信息
     *
     * @param userGameInfoMe 用户比赛信息
     */
    private void updateAssetInfo(UserGameInfoMe userGameInfoMe) {
        // With no info or no trade info, the previous text and colors stay as they were.
        if (null == userGameInfoMe || userGameInfoMe.getStockTradeInfo() == null) {
            return;
        }
        // Both values are wrapped in BigDecimal so the sign test below uses compareTo, which
        // ignores scale: for example 0.00 and 0 compare equal and take the neutral color. Note
        // that lastDayAsset holds the day profit.
        BigDecimal totalAssets = BigDecimal.valueOf(userGameInfoMe.getStockTradeInfo().getTotalAsset());
        BigDecimal lastDayAsset = BigDecimal.valueOf(userGameInfoMe.getStockTradeInfo().getDayProfit());
        tvAllAssets.setText(AssetCalculator.formatPrice(totalAssets));
        tvTodayRecord.setText(AssetCalculator.formatPrice(lastDayAsset));
        //设置红色字体
        if (lastDayAsset.compareTo(BigDecimal.ZERO) > 0) {
            tvTodayRecord.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.color_E63535));
        } else if (lastDayAsset.compareTo(BigDecimal.ZERO) < 0) {
            //自制绿色
            tvTodayRecord.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.color_02AC48));
        } else {
            tvTodayRecord.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.color_989494));
        }
        tvLeaderBoard.setText(userGameInfoMe.getStockTradeInfo().getDayRankText());
    }

    @Override
    public void showUserGameInfo(UserGameInfoMe userGameInfoMe) {
        updateAssetInfo(userGameInfoMe);
    }

    @Override
    public void showUserGameInfoError() {
        // On failure all three contest figures show "- -" instead of stale numbers.
        this.tvAllAssets.setText("- -");
        this.tvTodayRecord.setText("- -");
        this.tvLeaderBoard.setText("- -");
    }
    // endregion

    private void initViews() {
        // getActivity is required non-null here, so this runs only while the fragment is attached.
        StatusBarUtils.setTransparent(Objects.requireNonNull(getActivity()));
        StatusBarUtils.setLightStatusBar(true, getActivity());
        // 标题栏随滚动渐变显示
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            float f = Math.min(scrollY, rlTitleBarTop.getHeight()) * 1.0f / rlTitleBarTop.getHeight();
            // The white background is set on every scroll event so that the drawable whose alpha
            // is set next is a fresh white color drawable.
            rlTitleBarTop.setBackgroundColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.white));
            rlTitleBarTop.getBackground().setAlpha((int) (Math.min(255, f * 255 * 3)));
            tvPersonalCenter.setTextColor(Color.argb((int) (Math.min(255, f * 255 * 3)), 33, 33, 1));
        });
        iconsBoxAdapter = new IconsBoxAdapter(R.layout.item_me_box_list);
        iconsBoxAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter's data list holds IconListInfo items, so the clicked position is cast
            // back to one.
            IconListInfo iconListInfo = (IconListInfo) adapter.getData().get(position);
            // Login is required only when isNeedLogin is exactly "1"; any other value, including
            // null, is treated as not required.
            boolean neeLogin = "1".equals(iconListInfo.isNeedLogin);
            if (neeLogin && !UserHelper.getInstance().isLogin()) {
                FreeLoginManager.getInstance().loginWithSource(getActivity(), "mine");
            } else {
                // Content that does not start with "ytx" is treated as a web URL and gets a
                // showPermission parameter with the user type; "ytx" content is passed to
                // navigation unchanged.
                if (!iconListInfo.content.startsWith("ytx")) {
                    WebUrlBuilder builder = new WebUrlBuilder(getActivity(), iconListInfo.content)
                            .putParam("showPermission", String.valueOf(UserHelper.getInstance().getUserType()));
                    NavigationHelper.navigate(getActivity(), builder.buildUrl(), iconListInfo.name, "mine_icon");
                } else {
                    NavigationHelper.navigate(getActivity(), iconListInfo.content, iconListInfo.name, "mine_icon");
                }
            }
            // Tracking runs for every click, including the ones that only redirect to login.
            trackIconClick(position, iconListInfo);
        });
        // Attached without a layout manager; showIcons sets one when data arrives.
        rvList.setAdapter(iconsBoxAdapter);
    }

    /**
     * 加载自选股数量
     */
    private void loadOptionalNum() {
        // Loads the optional stocks for all market types on the io scheduler and delivers the
        // result on the main thread, where only the list size is used.
        new OptionalQuoteModel().loadOptionalStocks(OptionalStockManager.MarketType.ALL.type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> stocks) {
                        // A null or empty result shows 0.
                        if (stocks == null || stocks.size() == 0) {
                            tvOptionalNum.setText(String.valueOf(0));
                        } else {
                            tvOptionalNum.setText(String.valueOf(stocks.size()));
                        }
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView, so events stop once the
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // User info, banners and icons are loaded on the first visibility only; later refreshes
        // come from onMeViewRefreshEvent and onKickEvent.
        refreshUserInfo();
        presenter.loadBanners();
        presenter.loadIcons();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Stops banner paging while hidden; resumed in onUserVisible.
        bannerAdapter.pause();
    }

    /**
     * One click handler serves all thirteen ids and dispatches on the clicked view's id.
     */
    @OnClick({R.id.iv_back_top, R.id.rl_login, R.id.rl_simulate, R.id.rl_setting, R.id.rl_optional_container,
            R.id.rl_feedback, R.id.rl_online_reference, R.id.tv_receive_money, R.id.tv_competition_simulation,
            R.id.rl_unregister_trade, R.id.rl_focus_container, R.id.rl_head_login, R.id.rl_invent_friend})
    public void functionItemClick(View view) {
        switch (view.getId()) {
            case R.id.rl_head_login:
                //登录跳转
                if (!UserHelper.getInstance().isLogin()) {
                    FreeLoginManager.getInstance().loginWithSource(getActivity(), "mine");
                }
                break;
            case R.id.rl_focus_container:
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("enter_follow_list").track();
                // The click is tracked before the login check, so logged-out taps are counted too.
                if (UserHelper.getInstance().isLogin()) {
                    MyFocusListActivity.start(requireActivity());
                } else {
                    ToastUtils2.show("请先登录");
                    FreeLoginManager.getInstance().loginWithSource(getActivity(), "other");
                }
                break;
            case R.id.iv_back_top:
                // Returns instead of breaking; the method has no work after the switch either way.
                if (getActivity() == null) {
                    return;
                }
                getActivity().finish();
                break;
            case R.id.rl_login:
                //我的资料
                startActivity(new Intent(getContext(), UserInfoActivity.class));
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("mine_info").track();
                break;
            case R.id.rl_feedback:
                // With storage permission, feedback opens directly. Otherwise a dialog offers two
                // callbacks: the first requests the permission and passes openFeedback as the
                // action to run, and the second opens feedback without it. Tracking happens
                // whichever path is taken.
                if (PermissionUtils.instance.hasStoragePermission(requireActivity())) {
                    openFeedback();
                } else {
                    StoragePermissionDialog dialog = new StoragePermissionDialog(requireActivity(), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            PermissionUtils.instance.requestStoragePermissionAndRun(requireActivity(), () -> {
                                openFeedback();
                                return null;
                            });
                            return null;
                        }
                    }, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            openFeedback();
                            return null;
                        }
                    });
                    dialog.show();
                }
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_feed_back_new").track();
                break;
            case R.id.rl_optional_container:
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("enter_my_selectpage").track();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Passes the optional tab index as the "selected_tab" extra so MainActivity can
                // open on that tab.
                intent.putExtra("selected_tab", MainActivity.optionalTabIndex);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_invent_friend:
                // The invite image is written to a file, so storage permission is requested first
                // and the outcome goes to onStoragePermissionResult.
                PermissionRequest.with(getActivity())
                        .permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .request(this::onStoragePermissionResult);
                break;
            case R.id.rl_setting:
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("mine_setting").track();
                break;
            // Both the section and its contest text link open the simulated trading flow.
            case R.id.rl_simulate:
            case R.id.tv_competition_simulation:
                //点击模拟交易
                this.enterSimulate();
                break;
            // Both ids start the join flow, which needs a login.
            case R.id.rl_unregister_trade:
            case R.id.tv_receive_money:
                this.openTradeAccount();
                break;
            case R.id.rl_online_reference:
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("mine_query").track();
                // Logged-out users are sent to login. Logged-in users get LoginDialog when
                // hasWechat is true, and otherwise the share call with fixed codes; the second
                // tracking event fires in both logged-in cases.
                if (UserHelper.getInstance().isLogin()) {
                    if (UserHelper.getInstance().hasWechat()) {
                        new LoginDialog(getActivity()).show();
                    } else {
                        WechatShareRepository.shareNewsByCode((NBBaseActivity) getActivity(), 1, 19, "tc_xcx_assistant", 0);
                    }
                    new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("tc_xcx_assistant").track();
                } else {
                    FreeLoginManager.getInstance().loginWithSource(getActivity(), "mine");
                }
                break;
            default:
                break;
        }
    }
    
    private void onStoragePermissionResult(Boolean granted) {
        // A denied request does nothing.
        if (granted) {
            shareInvite();
        }
    }
    
    private void openFeedback() {
        // Feedback is initialised on every open, before the feedback screen starts.
        AppInitializer.getInstance().initFeedback();
        FeedbackAPI.openFeedbackActivity();
        // 反馈页打开后延迟设置其状态栏
        openFeedbackDelayed();
    }
    
    private void openFeedbackDelayed() {
        // The Handler uses the current thread's looper, the main thread here. Waiting 600 ms gives
        // the feedback activity time to appear before its status bar is styled, and the static
        // method reference keeps the fragment out of the delayed task.
        new Handler().postDelayed(MeFragment::resetStatusBar, 600);
    }
    
    private static void resetStatusBar() {
        // If the feedback activity is not set by then, the status bar is left alone.
        if (FeedbackAPI.activity != null) {
            StatusBarUtils.setStatusBarMode(true, false, FeedbackAPI.activity);
        }
    }
    
    private void shareInvite() {
        // Title and content are empty; the share rests on the image at imagePath.
        Share share = new Share("", "");
        //长图share.imagePath保存
        share.imagePath = ScreenshotUtils.captureViewToFile(this.createInviteView());
        share.shareMiniProgram = false;
        share.shareToFriendType = 1;
        ShareFragment.show(getChildFragmentManager(), share);
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("mine_invitation").track();
    }
    
    private void scheduleSimulateEntry() {
        if (getActivity() == null) {
            return;
        }
        // The 20 ms delay means the activity may detach before enterSimulateGame runs, which is
        // why that method checks getActivity again.
        rlSimulate.postDelayed(this::enterSimulateGame, 20);
    }
    // 进入大赛页面
    private void enterSimulateGame() {
        if (getActivity() == null) {
            return;
        }
        MySimulateActivity.startWithType(Objects.requireNonNull(getActivity()), "type_simulate_game");
        this.trackSimulateEnter("contest_trading_account");
    }
    
    private void trackSimulateEnter(String type) {
        // Every entry event carries source "mine" plus the account type passed in.
        SensorsBaseEvent.onEvent("enter_mysimulation", "source", "mine", "type", type);
    }
    
    private void openTradeAccount() {
        // Logged-in users request to join the game, with the result arriving in showJoinGameResult
        // or showJoinGameError; others are sent to login.
        if (UserHelper.getInstance().isLogin()) {
            presenter.joinGame(getActivity());
        } else {
            FreeLoginManager.getInstance().loginWithSource(getActivity(), "mine");
        }
    }
    
    private void enterSimulate() {
        if (UserHelper.getInstance().isLogin()) {
            // The contest page needs both the stored joined flag (default false) and the online
            // switch; failing either, the normal trading page opens.
            if (SpUtils.getBoolean("mmkv_file_name_game", "has_apply_game", false)
                    && OnlineConfigUtils.isSimulateTradeGameEnabled(getActivity())) {
                if (getActivity() == null) {
                    return;
                }
                MySimulateActivity.startWithType(Objects.requireNonNull(getActivity()), "type_simulate_game");
                this.trackSimulateEnter("contest_trading_account");
            } else {
                MySimulateActivity.startWithType(Objects.requireNonNull(getActivity()), "type_simulate_trade");
                this.trackSimulateEnter("simulation_trading_account");
            }
            // Tracked for both logged-in branches, but not for the login redirect.
            AssetCalculator.trackEvent("enter_stock_contest", "source", "mine");
        } else {
            FreeLoginManager.getInstance().loginWithSource(getActivity(), "mine");
        }
    }

    // 获取邀请好友view
    private View createInviteView() {
        // Inflated with no parent and never attached, so it has to be measured and laid out by
        // hand before it can be drawn.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_invite_friends, null, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Without an activity the metrics stay zero, so the view is measured with zero width.
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        // 为view提供合适的尺寸
        measureView(view, displayMetrics.widthPixels, displayMetrics.heightPixels);
        return view;
    }

    /**
     * Width is EXACTLY the given value and height is AT_MOST 10000, so the view can grow to its
     * full content height. For example, with width 1080 and content needing 2400 px, the final
     * layout is 1080 x 2400. The height argument only affects the first layout call.
     */
    private void measureView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        int measureWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        v.measure(measureWidth, measureHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Override
    public void showBanners(List<BannerData> banners) {
        // The banner list goes straight to the adapter.
        bannerAdapter.setBanners(banners);
    }

    @Override
    public void showFocusCount(int focusCount) {
        tvFocusNum.setText(String.valueOf(focusCount));
    }

    @Subscribe
    public void onMeViewRefreshEvent(FlagState state) {
        refreshUserInfo();
        if (!state.enabled && scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        presenter.loadBanners();
        boolean userVisible = state.enabled;
        if (userVisible) {
            presenter.loadFocusCount();
        } else {
            tvFocusNum.setText(String.valueOf(0));
        }
        refreshSimulateGameTime();
    }

    private void refreshUserInfo() {
        // Logged in shows the nickname row and hides the prompt; logged out does the reverse with
        // a fixed prompt text.
        if (UserHelper.getInstance().isLogin()) {
            rlLogin.setVisibility(View.VISIBLE);
            name.setVisibility(View.GONE);
            tvUserName.setText(UserHelper.getInstance().getUserInfo().nickname);
        } else {
            rlLogin.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            name.setText("立即登录");
        }
        // The head image loads in both states; a null user loads an empty path, which ends on the
        // icon_no_login error image.
        loadHeadImage(UserHelper.getInstance().getUserInfo());
    }

    private void loadHeadImage(User user) {
        ImageLoader2.with(this)
                .load(user == null ? "" : user.headImage)
                .placeholder(R.mipmap.icon_no_login)
                .error(R.mipmap.icon_no_login)
                .into(circleImageView);
    }

    private void initViewPager() {
        // The adapter takes the pager and "mine", then gets a separate source "me".
        bannerAdapter = new BannerViewAdapter(viewPager, "mine");
        bannerAdapter.setSource("me");
        viewPager.setAdapter(bannerAdapter);
        bannerAdapter.setOnBannerClickListener(this);
    }

    @Subscribe
    public void onKickEvent(PlaceholderStock stock) {
        refreshUserInfo();
    }

    @Override
    public void onBannerClick(BannerData data) {
        // Banner taps are opened with the "banner_mine" source tag.
        BannerHandler.Companion.openBanner(data, getContext(), "banner_mine");
    }

    @Subscribe
    public void onOptionalChanged(ReloadDataEvent event) {
        loadOptionalNum();
    }

    @Override
    public void showIcons(List<IconListInfo> iconListInfos) {
        // The column count caps at 4. For example, 3 icons give 3 columns in one row, and 7 icons
        // give 4 columns over two rows.
        if (iconListInfos.size() > 4) {
            rvList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        } else {
            rvList.setLayoutManager(new GridLayoutManager(getActivity(), iconListInfos.size()));
        }
        iconsBoxAdapter.setNewData(iconListInfos);
    }

    @Override
    public void showIconsState(boolean visible) {
        // The presenter decides whether the icon grid is shown at all.
        rvList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void trackIconClick(int position, IconListInfo iconListInfo) {
        // rank is the 1-based position, so the first icon (position 0) reports "1".
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_icon")
                .withParam("position", "mine")
                .withParam("rank", String.valueOf(position + 1))
                .withParam("title", iconListInfo.name)
                .track();
    }

}
