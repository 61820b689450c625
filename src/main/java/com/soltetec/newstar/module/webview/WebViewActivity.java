/*
 * Hosts a web page in a WebViewFragment under a TitleBar whose right-hand action, colours and
 * status bar are configured from the IWebData in the intent extra "web_data". onCreate reads that
 * data, finishing with a toast if it is absent, adds the fragment once and builds the title bar;
 * setWebData reruns the title bar setup. Text zoom flows from the stored setting or a
 * TextSizeChangedEvent through getTextZoomValue into the WebView settings. The activity is
 * registered with EventBus between onCreate and onDestroy to react to login, concern-change and
 * text-size events, and it reports view and exit analytics events with the time spent on the page.
 */
package com.soltetec.newstar.module.webview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.jsbridge.ResponseCallback;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.event.FlagState;
import com.soltetec.newstar.base.provider.event.TypedValue2;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.base.support.util.TimeUtils;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.setting.textsize.TextSizeChangedEvent;
import com.soltetec.newstar.module.me.setting.textsize.TextSizeDialog;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.module.webview.data.IWebData;
import com.soltetec.newstar.module.webview.data.OtherDataType;
import com.soltetec.newstar.module.webview.data.RightAction;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.module.webview.data.WebViewDataStock;
import com.soltetec.newstar.provider.bean.FlagBean;
import com.soltetec.newstar.provider.feed.WechatShareRepository;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.provider.permission.PermissionDialogController;
import com.soltetec.newstar.provider.permission.PermissionRequest;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.soltetec.newstar.support.utils.ShareUtils;
import com.soltetec.newstar.support.widget.LoginDialog;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends NBBaseActivity {

    /**
     * Each level pairs an index with a WebView text zoom percentage; getTextZoomValue selects by
     * position in values(), which matches index here, e.g. 1 gives DEFAULT_TEXT_SIZE and 110.
     */
    public enum TextSizeLevel {
        SMALL_TEXT_SIZE(0, 100),
        DEFAULT_TEXT_SIZE(1, 110),
        BIG_TEXT_SIZE(2, 120);

        private int index;
        private int zoomPercent;

        TextSizeLevel(int index, int zoomPercent) {
            this.index = index;
            this.zoomPercent = zoomPercent;
        }
    }

    protected TitleBar titleBar;
    private IWebData webData;
    private RightAction rightAction;
    private WebViewFragment webFragment;
    private View dividerLine;
    /**
     * Stays null unless applyOptionalStockStyle finds a WebViewDataStock in the web data; the
     * follow button is only set up when it is non-null.
     */
    private Stock stock = null;

    private View titleBarContainer;
    /**
     * Set only by handleRightAction for INTELLIGENT_LOOK, which runs only when sharing is allowed;
     * updateShareIcon uses it to choose the icon.
     */
    private boolean intelligentLookMode;

    private final String[] cameraPermissions = {Manifest.permission.CAMERA};

    /**
     * Recorded in onCreate and turned into the staytime parameter by trackExitArticle.
     */
    private long startTime = 0;

    /**
     * isSourceDefault treats only "0" as the default source; no code in this class assigns it, so
     * it stays null unless set from outside.
     */
    public String openFrom = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtils.setStatusBarMode(true, false, this);
        // Registration happens before the webData check; when finish() is called below, onDestroy
        // still runs and unregisters.
        EventBus.getDefault().register(this);
        webData = getIntent().getParcelableExtra("web_data");
        startTime = System.currentTimeMillis();
        if (webData == null) {
            ToastUtils2.showToast(getString(R.string.invalid_url));
            finish();
            return;
        }
        // The views must be found before refreshTitleBar, which dereferences titleBar and
        // dividerLine.
        titleBar = findViewById(com.soltetec.kepler.R.id.title_bar);
        titleBarContainer = findViewById(R.id.view_title_bar);
        dividerLine = findViewById(R.id.divider_line);
        initFragment();
        refreshTitleBar();
    }

    private void initFragment() {
        // An existing fragment is looked up by tag, for example after the activity is recreated,
        // so a second copy is never added; a new one is made only when none exists.
        webFragment = (WebViewFragment) getSupportFragmentManager()
                .findFragmentByTag(WebViewFragment.class.getSimpleName());
        if (webFragment == null) {
            // An empty title tells the fragment to show the page's own title instead.
            if (TextUtils.isEmpty(webData.getTitle())) {
                webData.setShowH5Title(true);
            }
            webFragment = WebViewFragment.newInstance(webData);
            webFragment.setTextSizeProvider(new WebViewFragment.TextSizeProvider() {
                @Override
                public int getTextSize() {
                    // The stored setting is an index into TextSizeLevel, defaulting to 0, which
                    // maps to 100 percent.
                    int value = SpUtils.getInt("mmkv_setting_file", "setting_text_size", 0);
                    return getTextZoomValue(value);
                }

                @Override
                public boolean isZoomSupported() {
                    return true;
                }
            });
            addFragment(webFragment);
        }
        // Runs whether the fragment was new or reused, so the view event is sent on every
        // initFragment call.
        trackViewArticle();
    }

    private void trackViewArticle(){
        Map<String, String> param = webData.getSensorViewArticleData();
        // A null or empty parameter map sends no event.
        if (param != null && !param.isEmpty()) {
            SensorsBaseEvent.onEvent("view_article", param);
        }
    }

    private void trackExitArticle(){
        if(webData == null){
            return;
        }
        Map<String, String> param = webData.getSensorViewArticleData();
        if (param != null && !param.isEmpty()) {
            // staytime is added to the map returned by getSensorViewArticleData before either exit
            // event is sent.
            param.put("staytime",TimeUtils.getSecondsAgo(startTime));
            //列表来源-智能看盘
            if (!TextUtils.isEmpty(param.get("tag")) && (
                    param.get("tag").contains("caibao")
                    || param.get("tag").contains("noon_review")
                    || param.get("tag").contains("night_commentary")
                    || param.get("tag").contains("optional_weekly_report")
                    || param.get("tag").contains("optional_weekly_report")
            )){
                // A tag containing any listed marker, e.g. "noon_review_1", sends
                // exit_smart_kanpan; other or empty tags send exit_article.
                SensorsBaseEvent.onEvent("exit_smart_kanpan", param);
            }else {
                SensorsBaseEvent.onEvent("exit_article", param);
            }
        }
    }


    /**
     * Replaces the data and rebuilds the title bar from it.
     */
    void setWebData(IWebData webData) {
        this.webData = webData;
        refreshTitleBar();
    }

    void refreshTitleBar() {
        if (webData.isShowBottomLine()) {
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
        }
        titleBar.setTitle(webData.getTitle());
        // The subtitle is set and shown only when non-empty; otherwise the small title is left as
        // it was.
        if(webData!=null&&!TextUtils.isEmpty(webData.getSubTitle())){
            titleBar.setSmallTitle(webData.getSubTitle());
            titleBar.setSmallTitleShow(true);
        }
        rightAction = webData.getRightAction();
        // Without a right action the area is hidden; otherwise the share styling runs only when
        // isCanShare, and the text-size setup runs after it, so when both flags are set its icon
        // and click handler replace the ones handleRightAction set; bindRightAction runs last in
        // either case.
        if (rightAction == null) {
            titleBar.hideRightAction();
        } else {
            if (webData.isCanShare()) {
                handleRightAction(rightAction);
            }
            if (webData.isCanResizeText()) {
                titleBar.setRightIcon(R.mipmap.icon_set_textsize);
                titleBar.setRightActionType(1);
                titleBar.setRightIconAction(this::onFontSettingClick);
            }

            RightActionBarKt.bindRightAction(WebViewActivity.this, titleBar, rightAction);
        }
        // The back icon goes through onBackClick to the fragment's back handling.
        titleBar.setLeftIconAction(this::onBackClick);
        RightActionBarKt.applyTheme(WebViewActivity.this, titleBar, webData.getOtherData());
    }

    private void onFontSettingClick(View view) {
        new TextSizeDialog().showBottom(this);
        //神策埋点 字体设置
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("font_setting")
                .withParam("source", "articledetail")
                .track();
    }

    private void onBackClick(View view) {
        if (webFragment != null) {
            webFragment.onHandleBack();
        }
    }

    /**
     * Back key release is always consumed, even with no fragment, so the fragment decides whether
     * to navigate inside the page or close.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webFragment != null) {
                webFragment.onHandleBack();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void handleRightAction(RightAction rightAction) {
        // The two special modes get their own styling; every other action gets a share button.
        switch (rightAction) {
            case OPTIONAL_STOCK_SETTING:
                applyOptionalStockStyle();
                break;
            case INTELLIGENT_LOOK:
                intelligentLookMode = true;
                applyIntelligentLookStyle();
                break;
            default:
                setupShareAction(rightAction);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void applyIntelligentLookStyle() {
        titleBar.setRightIcon(R.mipmap.icon_god_eye_toolbar_share);
        titleBar.setRightActionType(1);
        titleBar.setLeftIcon(R.mipmap.ic_webvie_back_black);
        titleBar.getTvTitle().setTextColor(Color.BLACK);
        titleBar.setBgColor(Color.parseColor("#FFFFFF"));
        // The container is resized to exactly the status bar height before the status bar is made
        // translucent and light.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)titleBarContainer.getLayoutParams();
        lp.height = StatusBarUtils.getStatusBarHeight(this);
        titleBarContainer.setLayoutParams(lp);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarMode(false, false, this);
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        StatusBarUtils.setLightStatusBar(true, this);
        titleBar.setRightIconAction(this::onScreenshotShareClick);

    }

    private void onScreenshotShareClick(View view) {
        // Shares the fragment's bound webView under the page title; the fragment must exist here.
        new ShareUtils().shareWebPage(webFragment, webFragment.webView, webData.getTitle());
    }

    private void setupShareAction(RightAction rightAction) {
        // SHARE_NEW_ICON gets an icon with the text cleared; any other action gets the share text
        // as its button.
        if (rightAction == RightAction.SHARE_NEW_ICON) { //右侧+分享
            titleBar.setRightText("");
            titleBar.setRightIcon(R.drawable.h5_share_icon);
            titleBar.setRightActionType(1);
            titleBar.setRightIconAction(this::onShareIconClick);
        } else { //右侧文字+分享
            titleBar.setRightText(R.string.share);
            titleBar.setRightActionType(2);
            titleBar.setRightTextAction(this::onShareTextClick);
        }
    }

    /**
     * Only the icon variant sends the click_share event; the text variant just opens the dialog.
     */
    private void onShareIconClick(View view) {
        showShareDialog();
        //点击分享埋点(条件:右侧+分享)
        Map<String, String> param = new HashMap<>();
        param.put("type", "zixun_subject");
        param.put("position", "detailpage");
        SensorsBaseEvent.onEvent("click_share", param);
    }

    private void onShareTextClick(View view) {
        showShareDialog();
    }

    private void applyOptionalStockStyle() {
        // The stock is taken only when other data holds a WebViewDataStock under the
        // OPTIONAL_STOCK key; any other value leaves stock null.
        if (webData.getOtherData() != null && webData.getOtherData().containsKey(OtherDataType.OPTIONAL_STOCK.getValue()) &&
                webData.getOtherData().get(OtherDataType.OPTIONAL_STOCK.getValue()) instanceof WebViewDataStock) {
            stock = ((WebViewDataStock) webData.getOtherData().get(OtherDataType.OPTIONAL_STOCK.getValue())).getFdStock();
        }
        titleBar.setRightIcon(R.mipmap.share_right_action);
        titleBar.setRightActionType(1);
        titleBar.setLeftIcon(R.mipmap.ic_back_wht);
        titleBar.getTvTitle().setTextColor(Color.WHITE);
        titleBar.setBgColor(Color.parseColor("#007AFF"));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)titleBarContainer.getLayoutParams();
        lp.height = StatusBarUtils.getStatusBarHeight(this);
        titleBarContainer.setLayoutParams(lp);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarMode(false, false, this);
        titleBar.setRightIconAction(this::onShareAction);
        // The follow button appears only when a stock was found.
        if (stock != null) {
            TextView rightAction = titleBar.findViewById(com.soltetec.kepler.R.id.tv_title_right);
            updateOptionalButton(rightAction);
            titleBar.setRightTextAction(v -> onAddOptionalClick(rightAction, v));
        }
    }

    private void onShareAction(View v) {
        showShareDialog();
    }

    private void onAddOptionalClick(TextView rightAction, View v) {
        // A stock already followed is not removed; the click then only refreshes the button.
        if (!OptionalStockManager.isOptional(stock)) {
            //add optional stock
            if (stock != null && !TextUtils.isEmpty(stock.market) && TextUtils.isEmpty(stock.exchange)){
                if(QuoteUtils.isShanghai(stock)){
                            stock.exchange = "SHA";
                }
                if (QuoteUtils.isShenzhen(stock)) {
                            stock.exchange = "SZA";
                        }
            }
            // The stock is added, then the add_optional event is sent with the stock's type,
            // market, name and code.
            OptionalStockManager.add(stock);
            //神策埋点 加自选参数
            trackAddOptional();
        }
        updateOptionalButton(rightAction);
    }

    private void trackAddOptional() {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("add_optional")
                .withParam("source", "caibao")
                .withParam("type", QuoteUtils.getQuoteType(stock))
                .withParam("market", QuoteUtils.getMarketCategory(stock))
                .withParam("title", stock.name)
                .withParam("code", stock.getCode())
                .track();
    }

    private void updateOptionalButton(TextView rightAction) {
        if (rightAction != null) {
            rightAction.setVisibility(View.VISIBLE);
            rightAction.setTextColor(Color.parseColor("#FFFFFF"));
            // Followed: the followed label and no drawable; not followed: empty text with the add
            // drawable.
            rightAction.setText(OptionalStockManager.isOptional(stock) ? "已关注" : "");
            rightAction.setCompoundDrawablesWithIntrinsicBounds(null, null, OptionalStockManager.isOptional(stock) ? null : getResources().getDrawable(R.mipmap.stock_optional_second_right), null);
        }
    }

    private void showShareDialog() {
        Share share = webData.getShare();
        // Pages without share data open no dialog.
        if (share == null) {
            return;
        }
        ShareFragment.show(getSupportFragmentManager(), share);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTextSize(TextSizeChangedEvent event) {
        // The event carries a TextSizeLevel index, converted to a zoom percentage in
        // applyTextZoom.
        applyTextZoom(webFragment.getWebView(), event.textSize);
    }

    private void applyTextZoom(WebView webViewFragment, int textSize) {
        if (webViewFragment != null) {
            int zoomValue = getTextZoomValue(textSize);
            // -1 means the index was rejected, so the current zoom is left unchanged.
            if (zoomValue == -1) {
                return;
            }
            WebSettings settings = webViewFragment.getSettings();
            settings.setSupportZoom(true);
            settings.setTextZoom(zoomValue);
        }
    }

    /**
     * Returns the zoom percentage of the level at that position; negative indexes return -1.
     * Example: 2 gives BIG_TEXT_SIZE and 120.
     */
    private int getTextZoomValue(int index){
        if (TextSizeLevel.values().length >= index && index >= 0) {
            TextSizeLevel textSizeLevel = TextSizeLevel.values()[index];
            return textSizeLevel.zoomPercent;
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When onCreate finished early, webData is null and trackExitArticle returns without an
        // event.
        trackExitArticle();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginEvent(FlagState event) {
        // A null event or one not enabled is ignored.
        if (event == null || !event.enabled) {
            return;
        }
        // Only the default source ("0") reacts: with hasWechat a LoginDialog opens, otherwise the
        // current page URL is shared.
        if (isSourceDefault()) {
            if (UserHelper.getInstance().hasWechat()) {
                new LoginDialog(this).show();
            } else {
                WechatShareRepository.shareWebpage(this, webFragment.getWebView().getUrl(), "click_webpage");
            }
        }
    }

    @Subscribe
    public void onConcernChangedEvent(TypedValue2 typedValue2) {
        // Nothing happens without a fragment or when DeviceUtils.isTopActivity reports this
        // activity; otherwise the page reloads.
        if(webFragment==null||DeviceUtils.isTopActivity(this,getClass().getName())) {
            return;
        }
        webFragment.reload();
    }

    @Subscribe
    public void onPhoneLoginEvent(FlagBean event) {
        // The else branch covers a null event, a false flag and a non-default source alike,
        // sharing the page with the extra argument 1.
        if (event != null && event.flag && isSourceDefault()) {
            if (UserHelper.getInstance().hasWechat()) {
                new LoginDialog(this).show();
            } else {
                WechatShareRepository.shareWebpage(this, webFragment.getWebView().getUrl(), "click_webpage");
            }
        }
        else {
            WechatShareRepository.shareWebpage(this, webFragment.getWebView().getUrl(), "click_webpage", 1);
        }
    }

    private boolean isSourceDefault(){
        // Written as "0".equals so a null openFrom yields false.
        return "0".equals(openFrom);
    }

    public boolean checkCameraPermission() {
        // Returns false at the first permission not granted; true only when all are granted.
        for (String permission : cameraPermissions) {
            if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    public void requestCameraPermission() {
        PermissionRequest.with(this)
                .permissions(cameraPermissions)
                .subscribe(new ResultSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean permissionResult) {
                        onResult(permissionResult);
                    }

                    public void onResult(Boolean permissionResult) {
                        // Granted shows a toast; denied hands the permissions to
                        // PermissionDialogController.
                        if (permissionResult) {
                            ToastUtils2.showToast("授权成功");
                        } else {
                            new PermissionDialogController(WebViewActivity.this, null)
                                    .showDialogIfDenied(cameraPermissions, true, true);
                        }
                    }
                });
    }

    public boolean isIntelligentLook(){
        // Compares the action from the last refreshTitleBar, so it can be true even when sharing
        // was disabled and intelligentLookMode was never set.
        return rightAction == RightAction.INTELLIGENT_LOOK;
    }

    public void updateShareIcon(Boolean visible){
        // Visible picks the icon of the current mode; hidden clears the right icon with null.
        if(visible){
            if (intelligentLookMode) {
                titleBar.setRightIcon(R.mipmap.icon_god_eye_toolbar_share);
            } else {
                titleBar.setRightIcon(R.mipmap.share_right_action);
            }
        }else{
            titleBar.setRightIcon(null);
        }
    }

    public void evaluateJavascript(String data, ResponseCallback responseCallback, String tag){
        // Forwards the JavaScript bridge call to the fragment, which must already exist.
        webFragment.callJsHandler(data, responseCallback, tag);
    }

}
