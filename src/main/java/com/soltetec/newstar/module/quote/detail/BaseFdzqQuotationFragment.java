/*
 * Base fragment for a single-stock quote screen. It reads the Stock from saved state or arguments,
 * embeds a ChartFragment, subscribes to socket quotes between onResume and onPause, and takes
 * matching StockItem events from EventBus, coalescing them into delayed passes that update the
 * title bar and call the subclass hook. It also switches between a portrait layout with side
 * panels and a landscape full-height chart. "TJX" and "TJQ" chart features are gated by login and
 * permission checks, which lead to permission or tip dialogs and to a tracked mini-program launch.
 */
package com.soltetec.newstar.module.quote.detail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.logutil.Logger;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.stock.chart.ChartFragment;
import com.nortevio.stock.chart.listener.ChartListener;
import com.nortevio.stock.chart.listener.HighlightListener;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.support.core.utils.ResourceUtils;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.AuthClient;
import com.lorneza.socketprovider.QuoteSubscription;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.base.provider.framework.CommonBaseActivity;
import com.soltetec.newstar.base.provider.framework.DisposablePresenter;
import com.soltetec.newstar.base.provider.framework.NBBaseFragment;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.permission.StockType;
import com.soltetec.newstar.module.me.permission.UserPermissionManager;
import com.soltetec.newstar.module.quote.detail.widget.ChartTipDialog;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.provider.bean.PermissionEvent;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.soltetec.newstar.support.utils.StockEntryNavigator;
import com.soltetec.newstar.support.utils.dialog.DialogHelperKt;
import com.soltetec.newstar.support.widget.PermissionDialog;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFdzqQuotationFragment<T extends DisposablePresenter> extends NBBaseFragment<T> implements HighlightListener, QuoteTitleBar.QuoteTitleBarListener {

    /**
     * Runs refreshRunnable on the looper of the thread that built the fragment.
     */
    protected Handler handler = new Handler();
    public static String quotationTypeKey = "key_quotation_type";

    /**
     * Replaced by each matching StockItem event and saved under "key_stock_data" so it survives
     * recreation.
     */
    public Stock stock;

    @BindView(R.id.fragment_container)
    protected FrameLayout chartView;

    @BindView(com.soltetec.kepler.R.id.pankou_container)
    protected ViewGroup pankouContainer;

    @BindView(R.id.ll_other_container)
    protected ViewGroup otherContainer;

    /**
     * Hidden with the other panels in landscape.
     */
    @BindView(R.id.fl_bottom_container)
    ViewGroup bottomContainerView;

    @BindView(com.soltetec.kepler.R.id.title_bar)
    protected QuoteTitleBar titleBar;

    /**
     * Set only when a new chart is created; after the chart is restored from saved state it stays
     * null.
     */
    protected CategoryInfo categoryInfo;
    private Unbinder unbinder;
    /**
     * Live socket quote subscription; ended in onPause and replaced in onResume.
     */
    private QuoteSubscription socketSubscription;
    /**
     * True while refreshRunnable is posted and has not yet run; it blocks duplicate posts.
     */
    private boolean refreshScheduled;

    private ChartFragment chartFragment;
    /**
     * Both dialogs are created on first use and then reused; their collapsed state is recomputed
     * before every show.
     */
    private ChartTipDialog taijiXianDialog;
    private ChartTipDialog taijiQuDialog;
    public QuotationInfo quotationInfo;

    /**
     * 初始化界面数据
     */
    protected abstract void onQuotationDataUpdated();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_quotation;
    }

    /**
     * Coalesces bursts of stock updates into at most one UI pass per 250 ms. refreshScheduled
     * stays true until the runnable runs or the view is destroyed. Nothing is posted when there is
     * no view or the fragment is detached.
     */
    public void scheduleRefresh() {
        //队列中如果已经存在quotation刷新任务就不再提交
        if (!refreshScheduled && getView() != null && !isDetached()) {
            refreshScheduled = true;
            handler.postDelayed(refreshRunnable, 250);
        }
    }

    /**
     * Clears the flag before updating, so an event that arrives during this pass can post a new
     * one. Example: events at 0, 100 and 200 ms give one pass at 250 ms; an event at 300 ms posts
     * the next pass for 550 ms.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshScheduled = false;
            if (getView() != null) {
                updateTitleBar();
                onQuotationDataUpdated();
            }
        }
    };

    /**
     * Order matters: ButterKnife binds the views first, the stock must be loaded before setupChart
     * reads its market and symbol, and the title bar needs both the binding and the stock.
     * EventBus registration here is paired with unregistration in onDestroyView.
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        unbinder = ButterKnife.bind(this, view);
        loadStockArguments(savedInstanceState);
        setupChart();
        titleBar.setQuoteTitleBarListener(this);
        updateTitleBar();
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Removing the pending pass and resetting the flag keeps a dead view from being updated and
     * lets a recreated view schedule again.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(refreshRunnable);
        refreshScheduled = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the activity's requested orientation, not newConfig. Portrait shows the panels and
     * uses the fixed chart height; any other request hides them and sizes the chart to the screen
     * height minus 54 dp. For example, with a screen height of 1080 px at density 3.0, 54 dp is
     * 162 px, so the chart is 918 px tall.
     */
    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() != null) {
            int requestedOrientation = getActivity().getRequestedOrientation();
            Logger.log("BaseQuotationFragment", "----onConfigurationChanged: " + requestedOrientation);
            if (requestedOrientation == Configuration.ORIENTATION_PORTRAIT) {
                otherContainer.setVisibility(View.VISIBLE);
                pankouContainer.setVisibility(View.VISIBLE);
                bottomContainerView.setVisibility(View.VISIBLE);
                chartView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.quote_chart_height);
            } else {
                otherContainer.setVisibility(View.GONE);
                pankouContainer.setVisibility(View.GONE);
                bottomContainerView.setVisibility(View.GONE);
                chartView.getLayoutParams().height =  (int) (ResourceUtils.getScreenHeight(getContext()) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics()));
            }
        }
    }

    /**
     * stock must be non-null here; a null market or symbol is passed as an empty string.
     */
    private void setupChart() {
        // After recreation the child FragmentManager restores the chart by its tag, so a new one
        // is created only when none exists. Chart, highlight and support listeners are set on both
        // paths.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ChartFragment.class.getName());
        if (fragment == null) {
            categoryInfo = new CategoryInfo();
            categoryInfo.setMarketCode(TextUtils.isEmpty(stock.market)?"":stock.market,TextUtils.isEmpty(stock.symbol)?"":stock.symbol);
            categoryInfo.exchange = stock.exchange;
            // showTJX is true only when the category's type is 0 after the market code is set.
            categoryInfo.showTJX = categoryInfo.type == 0;
            chartFragment = ChartFragment.newInstance(categoryInfo);
        } else {
            chartFragment = (ChartFragment)fragment;
        }
            // Each permission check passes either when isSameJobFlag holds for the context or when
            // the user holds the matching permission or login.
            chartFragment.setChartListener(new ChartListener() {
                @Override public void onLoginRequired() {
                    if (!UserHelper.getInstance().isLogin()) {
                        FreeLoginManager.getInstance().loginWithSource(getActivity(), "other");
                    }
                }

                @Override public void onTaijiQuLocked() {
                    showPermissionDialog("TJQ");
                }

                @Override public void onTaijiXianLocked() {
                    showPermissionDialog("TJX");
                }

                @Override public boolean hasTaijiXianPermission() {
                    return StockEntryNavigator.isSameJobFlag(getContext()) || UserPermissionManager.getInstance().hasPermission(StockType.TAI_JI_XIAN_STOCK);
                }

                @Override public boolean hasTaijiQuPermission() {
                    return StockEntryNavigator.isSameJobFlag(getContext()) || UserPermissionManager.getInstance().hasPermission(StockType.TAI_JI_QU_STOCK);
                }

                @Override public void onTaijiQuTipClick() {
                    showTaijiQuDialog();
                }

                @Override public void onTaijiXianTipClick() {
                    showJoinGameError();
                }

                @Override public boolean hasLoginPermission() {
                    return StockEntryNavigator.isSameJobFlag(getContext()) || UserHelper.getInstance().isLogin();
                }

                @Override public void onTaijiXianSelected() {
                    trackEvent("click_taiji_switch", "taijixian");
                }

                @Override public void onTaijiQuSelected() {
                    trackEvent("click_taiji_switch", "taijiqu");
                }

                @Override public void onMaSelected() {
                    trackEvent("click_taiji_switch", "ma");
                }

                @Override public void saveTaijiLineBottom() {
                    // Stored in the "com.nortevio.silve" prefs with a default of false. No code here
                    // sets it back to false.
                    SpUtils.putBoolean("com.nortevio.silve", "index_taiji_line_bottom", true);
                }

                @Override public boolean isTaijiLineBottom() {
                    return SpUtils.getBoolean("com.nortevio.silve", "index_taiji_line_bottom", false);
                }

                @Override public void onChartAction() {}
            });
        // Executing the commit at once attaches the chart before onCreateView returns, so a later
        // lookup by tag finds it.
        if (fragment == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, chartFragment, ChartFragment.class.getName())
                    .commit();
            getChildFragmentManager().executePendingTransactions();
        }
        // Set on both paths because a restored chart carries no listeners.
        chartFragment.setHighlightListener(this);
        chartFragment.setOnSupportClickListener(v -> showSupportDialog(v));
    }

    /**
     * The clicked view is not used; the dialog goes to the activity's fragment manager.
     */
    private void showSupportDialog(View v) {
        DialogHelperKt.showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * Every chart event carries the source from the current line type.
     */
    private void trackEvent(String eventName, String courseName) {
        SensorsBaseEvent.onEvent(eventName, "course_name", courseName, "source",eventSource());
    }

    /**
     * Compares line type names: "ri_k" for the daily K line, "fenshi" for every other type.
     */
    private String eventSource() {
        return LineType.k1d.name.equals(chartFragment.getLineType().name) ? "ri_k":"fenshi";
    }

    /**
     * There are three paths. With WeChat bound, a type 1 dialog opens the mini program on confirm.
     * Otherwise, if the permission has expired, a type 2 dialog opens it from both its callback
     * and its extra listener. In every other case the plain tip dialog is shown. "TJX" maps to the
     * TAI_JI_XIAN type and anything else to TAI_JI_QU.
     */
    private void showPermissionDialog(String type) {
        if(UserHelper.getInstance().hasWechat()) {
            new PermissionDialog(requireContext(), 1, () -> null, () -> openTaijiMiniProgram(type)).show();
        } else {
            StockType stockType = type.equals("TJX") ? StockType.TAI_JI_XIAN_STOCK : StockType.TAI_JI_QU_STOCK;
            if(UserPermissionManager.getInstance().isExpired(stockType)) {
                PermissionDialog permissionDialog = new PermissionDialog(requireContext(), 2, () -> null, () -> openTaijiMiniProgramFromDialog(type));
                permissionDialog.setListener(() -> openTaijiMiniProgramOnly(type));
                permissionDialog.show();
            }else {
                showTaijiDialog(type);
            }
        }
    }

    /**
     * Returns Unit-typed null so the method fits a Kotlin lambda that returns Unit.
     */
    private Unit openTaijiMiniProgram(String type) {
        trackAndOpenMiniProgram(type.equals("TJX") ? "taijixian":"taijiqu", type);
        return null;
    }

    private Unit openTaijiMiniProgramFromDialog(String type) {
        trackAndOpenMiniProgram(type.equals("TJX") ? "taijixian":"taijiqu", type);
        return null;
    }

    /**
     * The void form is for setListener, which takes no Unit result.
     */
    private void openTaijiMiniProgramOnly(String type) {
        trackAndOpenMiniProgram(type.equals("TJX") ? "taijixian":"taijiqu", type);
    }

    /**
     * Does nothing without an activity, because the dialogs are built on it.
     */
    private void showTaijiDialog(String type) {
        if (getActivity() == null) {
            return;
        }
        if (type.equals("TJX")) {
            showJoinGameError();
        } else {
            showTaijiQuDialog();
        }
    }

    /**
     * Shows the "TJX" tip dialog; it is collapsed when isSameJobFlag holds or the TAI_JI_XIAN
     * permission is held.
     */
    private void showJoinGameError() {
        if (taijiXianDialog == null) {
            taijiXianDialog = createTaijiDialog("TJX", "taijixian");
        }
        taijiXianDialog.setCollapsed(StockEntryNavigator.isSameJobFlag(getContext()) || UserPermissionManager.getInstance().hasPermission(StockType.TAI_JI_XIAN_STOCK));
        taijiXianDialog.show();
    }

    private void showTaijiQuDialog() {
        if (taijiQuDialog == null) {
            taijiQuDialog = createTaijiDialog("TJQ", "taijiqu");
        }
        taijiQuDialog.setCollapsed(StockEntryNavigator.isSameJobFlag(getContext()) || UserPermissionManager.getInstance().hasPermission(StockType.TAI_JI_QU_STOCK));
        taijiQuDialog.show();
    }

    /**
     * The dialog's action opens the mini program with the given source and type.
     */
    private ChartTipDialog createTaijiDialog(String type, String source) {
        return new ChartTipDialog(getActivity(), type,() -> openTaijiMiniProgramWithType(source, type));
    }

    private Unit openTaijiMiniProgramWithType(String source, String type) {
        trackAndOpenMiniProgram(source, type);
        return null;
    }

    /**
     * "TJQ" maps to TAI_JI_QU and anything else to TAI_JI_XIAN. The host activity must be a
     * CommonBaseActivity because of the cast, and two tracking events follow the launch.
     */
    private void trackAndOpenMiniProgram(String source, String type) {
        StockType stockType = type.equals("TJQ") ? StockType.TAI_JI_QU_STOCK : StockType.TAI_JI_XIAN_STOCK;
        StockEntryNavigator.openWithStockType((CommonBaseActivity)(getActivity()), source, stockType);
        trackEvent("click_open_service_button", source);
        SensorsBaseEvent.onEvent("go_wechat_miniprogram", "source", source);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with subscribeQuote in onResume, so quotes stream only while the fragment is
        // resumed.
        unsubscribeQuote();

    }

    private void unsubscribeQuote() {
        if (socketSubscription != null) {
            socketSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeQuote();
        // Permissions are refreshed only while a "TJX" or "TJQ" dialog is up on return.
        if (isTaijiDialogShowing()) {
            UserPermissionManager.getInstance().refreshPermissions();
        }
    }

    /**
     * Without a stock nothing is subscribed; otherwise any old subscription is ended before the
     * new one replaces it.
     */
    private void subscribeQuote() {
        if (stock == null) return;

        if (socketSubscription != null) {
            socketSubscription.unsubscribe();
        }
        if (stock != null) {
            socketSubscription = AuthClient.subscribeStock(stock);
        }
    }

    /**
     * Handled on the main thread. An update for another stock is ignored, and an incoming empty
     * name keeps the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockEvent(StockItem item) {
        if (QuoteUtils.isSameStock(item, stock)) {
            if (TextUtils.isEmpty(item.stock.name)) {
                item.stock.name = stock.name;
            }

            stock = item.stock;
            // Both calls reach scheduleRefresh; the flag set by the first makes the second post
            // nothing.
            refreshIfStockPresent();
            scheduleRefresh();
        }
    }


    /**
     * Uses the default thread mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void onPermissionEvent(PermissionEvent event) {
        // If both dialogs are showing, the "TJQ" one decides which permission is checked.
        StockType stockType = null;
        if (taijiQuDialog != null && taijiQuDialog.isShowing()) {
            stockType = StockType.TAI_JI_QU_STOCK;
        } else if (taijiXianDialog != null && taijiXianDialog.isShowing()) {
            stockType = StockType.TAI_JI_XIAN_STOCK;
        }
        if(stockType == null) return;
        // Once that permission is held, every showing dialog is dismissed, not only the one that
        // was checked.
        if(UserPermissionManager.getInstance().hasPermission(stockType)) {
            if (taijiXianDialog != null && taijiXianDialog.isShowing()) {
                taijiXianDialog.dismiss();
            }
            if (taijiQuDialog != null && taijiQuDialog.isShowing()) {
                taijiQuDialog.dismiss();
            }
        }
    }

    private boolean isTaijiDialogShowing() {
        boolean isTaijiDialogShowing = false;
        if (taijiXianDialog != null && taijiXianDialog.isShowing()) {
            isTaijiDialogShowing = true;
        } else if (taijiQuDialog != null && taijiQuDialog.isShowing()) {
            isTaijiDialogShowing = true;
        }
        return isTaijiDialogShowing;
    }


    /**
     * Saved state wins over arguments. If neither yields a stock, getArguments() is still read, so
     * the fragment needs arguments when there is no saved stock.
     */
    private void loadStockArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            stock = savedInstanceState.getParcelable("key_stock_data");
        }
        if (stock == null) {
            stock = getArguments().getParcelable("key_stock_data");
        }
    }

    protected void refreshIfStockPresent() {
        if (stock == null) {
            return;
        }
        scheduleRefresh();
    }

    private void updateTitleBar() {
        titleBar.setData(stock);
    }

    /**
     * The stock is written before super so it sits in the bundle that loadStockArguments reads on
     * recreation.
     */
    @CallSuper
    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("key_stock_data", stock);
        super.onSaveInstanceState(outState);
    }

    /**
     * Portrait becomes landscape and anything else becomes portrait; it always reports the switch
     * as handled, even without an activity.
     */
    @Override
    public boolean switchOrientation(int currentOrientation) {
        int newOrientation = currentOrientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(newOrientation);
        }
        return true;
    }

    /**
     * Any non-portrait configuration consumes the press and requests portrait; only portrait
     * defers to the parent.
     */
    @Override
    public boolean onHandleBack() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        }
        return super.onHandleBack();
    }

    /**
     * Leaves the screen unless onHandleBack consumed the back press (landscape returns to
     * portrait first).
     */
    protected void handleBack() {
        if (!onHandleBack() && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * A touch the host passes on before dispatching it; true when it was consumed here.
     */
    public boolean handleDispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onSearch() {
        if (getActivity() != null) {
            getActivity().startActivity(SearchActivity.buildIntent(getActivity(), "stockpage"));
        }
    }

    /**
     * The result is ignored, so unlike handleBack this never finishes the activity.
     */
    @Override
    public void onBack() {
        onHandleBack();
    }

    @Override
    public void trackLongPress() {
        // The picture type is "fenshi_picture" for the avg line and "Kxian_picture" for every
        // other line type.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("longpress_obtain_cursor_verticalpage")
                .withParam("longpress_picture_type", chartFragment.getLineType() == LineType.avg ? "fenshi_picture":"Kxian_picture")
                .track();
    }
}
