/*
 * Runs the launch screen: startup waits until the user protocol is accepted and the online privacy
 * version has been checked, then asks for the phone-state permission and shows the splash. After a
 * one-second delay, a notification or push launch goes straight to its target, and any other
 * launch asks the presenter for main config and a promotion. The presenter answers through
 * showBanner, showLoginPage and the two result setters. showBanner starts a skip countdown and
 * binds the image click to a route chosen by banner type and hasWechat state. EventBus login
 * events and activity results resume the flow, and most paths end in navigateToMain.
 */
package com.soltetec.newstar.module.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nortevio.library.onlineconfig.OnlineConfigManager;
import com.nortevio.library.onlineconfig.OnlineConfigManager.OnlineConfigListener;
import com.nortevio.logutil.Logger;
import com.nortevio.retrofit2.exception.RequestException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.dialog.permission.DevicePermissionDialog;
import com.soltetec.newstar.base.provider.event.FlagState;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.base.support.util.StatusBarHelper;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.AppInitializer;
import com.soltetec.newstar.module.ImageLoader2;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.main.PrivacyDialogActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.tracking.AdClickHandler;
import com.soltetec.newstar.module.tracking.TrackingHelper;
import com.soltetec.newstar.provider.bean.FlagBean;
import com.soltetec.newstar.provider.bean.WeChatBindEvent;
import com.soltetec.newstar.provider.feed.WechatShareRepository;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.provider.getui.GetuiMessage;
import com.soltetec.newstar.provider.getui.PushIntentService;
import com.soltetec.newstar.provider.navigations.NavigationHelper;
import com.soltetec.newstar.provider.navigations.NuggetNavigationMessage;
import com.soltetec.newstar.provider.navigations.NuggetNavigationRouter;
import com.soltetec.newstar.provider.notification.NuggetNotificationMessage;
import com.soltetec.newstar.provider.permission.PermissionDialogController;
import com.soltetec.newstar.provider.permission.PermissionRequest;
import com.soltetec.newstar.support.utils.BannerHandler;
import com.soltetec.newstar.support.utils.BannerUtils;
import com.soltetec.newstar.support.utils.BitmapRecycler;
import com.soltetec.newstar.support.utils.OnlineConfigUtils;
import com.soltetec.newstar.support.utils.StockEntryNavigator;
import com.soltetec.newstar.support.utils.UserProtocolKt;
import com.soltetec.newstar.support.widget.CountdownView;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class SplashActivity extends NBBaseActivity implements View.OnClickListener, SplashView, CountdownView.CountdownListener {
    /**
     * This is the only permission that hasAllPermissions checks, requestPermissions asks for and
     * the denied dialog is given. With one entry, "all granted" simply means READ_PHONE_STATE is
     * granted.
     */
    private final String[] permissions = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Created during construction on the UI thread, so the delayed handleLaunchIntent runs there.
     * onDestroy removes every pending callback.
     */
    private final Handler handler = new Handler();
    private CountdownView countdownView;
    private ImageView advertiseImage;
    /**
     * Created lazily on the first denial and then reused, so later denials and onActivityResult
     * update the same dialog. It stays null if the permission was never denied.
     */
    private PermissionDialogController permissionHelper;
    private SplashPresenter presenter;
    /**
     * Kept from onCreate so checkPermissions can tell a fresh start (null, shows the explanation
     * dialog) from a recreated activity (shows the denied dialog directly).
     */
    private Bundle savedInstanceState;
    /**
     * Ad target id parsed from a native banner's guideContent. It stays 0 when parsing fails or no
     * native banner was shown, and it is passed to the share and login calls in jumpAdPage and the
     * event handlers.
     */
    private int adId = 0;

    @Override
    protected SplashPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * createPresenter delegates here and the field is also set here, so initPresenter and
     * handleLaunchIntent would find it null before this runs.
     */
    protected SplashPresenter buildPresenter() {
        presenter = new SplashPresenter(new SplashModel(), this);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Registration happens before the brought-to-front check, so even an early finish relies
        // on onDestroy to unregister.
        EventBus.getDefault().register(this);
        setupWindow();
        // A launch that only brings an existing task to the front needs no new splash, so this
        // instance closes at once.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            finish();
            return;
        }
        //隐私相关
        if (UserProtocolKt.isUserProtocolAccepted()) {
            // A returning user who already accepted the protocol gets the SDKs started right away.
            // The online privacy version then decides whether the dialog must be shown again.
            initSdk();
            //访问线上协议
            requestPrivacyConfig();
        } else {
            // First run: nothing is initialized here. onActivityResult's request-code-200 branch
            // later accepts the protocol, checks permissions and then calls initSdk.
            showPrivacyDialog();
        }
    }

    private void initSdk() {
        // Stores this task's id in a static field on the application class.
        NBApplication.launchState = getTaskId();
        // Start time for the elapsed milliseconds logged after the service and media connection
        // setup.
        long current = System.currentTimeMillis();
        AppInitializer.getInstance().startBackgroundServices(getApplicationContext());
        //星空初始化
        com.lzx.starrysky.manager.MediaSessionConnection.getInstance().connect();
        AppInitializer.getInstance().startWebViewService(getApplicationContext());
        Logger.log("use time", "display: SplashActivity oncreate " + (System.currentTimeMillis() - current));
        // Starts the simulate-game and auth checks; their results are stored through
        // showSimulateResult and showAuthResult.
        initPresenter();
    }

    private void requestPrivacyConfig() {
        // Both callbacks lead to handlePrivacyResult, so startup continues even when the config
        // request fails.
        OnlineConfigManager.getInstance().requestConfig(this, "key_privacy_version", new OnlineConfigListener() {
            @Override
            public void onSuccess(HashMap<String, String> hashMap) {
                handlePrivacyResult(true);
            }

            @Override
            public void onFailure(RequestException exception) {
                handlePrivacyResult(false);
            }
        });
    }

    private void handlePrivacyResult(boolean configLoaded) {
        TrackingHelper.trackSplash(this);
        // 0.0 means no privacy version has been stored locally yet.
        float lastLocalVersion = SpUtils.getFloat(getPackageName(), "key_privacy_version", 0.0F);
        if (configLoaded) {
            // Example: a stored 1.0 against an online 1.1 shows the dialog again. An equal or
            // higher stored version goes on to the permission check.
            if (lastLocalVersion < OnlineConfigUtils.getKeyPrivacyVersion(this)) {
                showPrivacyDialog();
            } else {
                checkPermissions();
            }
        } else {
            // Without the online value, the dialog is shown only if no version was ever stored.
            if (lastLocalVersion == 0) {
                showPrivacyDialog();
            } else {
                checkPermissions();
            }
        }
    }

    private void checkPermissions() {
        // Runtime permissions exist only from API 23, so older devices go straight to the splash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasAllPermissions()) {
                startSplash();
            } else {
                showAgreementOrStart(savedInstanceState);
            }
        } else {
            startSplash();
        }
    }

    /**
     * 展示隐私协议框
     */
    private void showPrivacyDialog() {
        StatusBarHelper.getInstance().register(this);
        PrivacyDialogActivity.launch(this);
    }

    private void setupWindow() {
        StatusBarUtils.applyTransparent(this);
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // ORs in the fullscreen flag so the window's other flags are kept.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    /**
     * Returns false at the first permission that is not granted, and true for an empty array.
     */
    private boolean hasAllPermissions() {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void syncPermissionState() {
        if (permissionHelper != null) {
            boolean granted = checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            // Passes the current phone-state grant to the dialog so it can hide its device part
            // once granted.
            permissionHelper.hideDeviceUi(granted);
        }
    }

    public void retryPermissions() {
        requestPermissions();
    }

    private void requestPermissions() {
        // The request reports one Boolean for the whole set. On true, the module bridge is
        // initialized before the splash starts. On false, the denied dialog is shown.
        PermissionRequest.from(this)
                .withPermissions(permissions)
                .subscribe(new ResultSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            //初始化模块
                            AppInitializer.getInstance().initModuleBridge(getApplicationContext());
                            startSplash();
                        } else {
                            showDeniedPermissionDialog();
                        }
                    }
                });
    }

    private void showAgreementOrStart(Bundle savedInstanceState) {
        // On a fresh start, the explanation dialog's first action requests the permissions and its
        // second goes straight to the splash. After recreation, the denied dialog is shown
        // instead.
        if (savedInstanceState == null) {
            new DevicePermissionDialog(SplashActivity.this, () -> {
                retryPermissions();
                return null;
            }, () -> {
                startSplash();
                return null;
            }).show();
        } else {
            showDeniedPermissionDialog();
        }
    }

    private void showDeniedPermissionDialog() {
        if (permissionHelper == null) {
            // Its callback starts the splash, which lets the user continue without granting.
            permissionHelper = new PermissionDialogController(this, () -> {
                startSplash();
                return null;
            });
        }
        permissionHelper.showDialogIfDenied(permissions, true, false);
        syncPermissionState();
    }

    public void startSplash() {
        // The content view is set only here, so countdownView and advertiseImage stay null until
        // startSplash runs. The null checks in the lifecycle methods depend on this.
        initContentViews();
        // After a one-second wait on the default background, handleLaunchIntent decides between
        // push routing and the normal config and promotion requests.
        handler.postDelayed(this::handleLaunchIntent, 1000);
    }

    private void initContentViews() {
        setContentView(R.layout.activity_splash);
        countdownView = findViewById(R.id.cdv);
        countdownView.setCountDownListener(this);
        countdownView.setOnClickListener(this);

        advertiseImage = findViewById(R.id.iv_advertise);
        // The image stays unclickable until a remote banner image finishes loading in
        // loadSplashImage.
        advertiseImage.setBackgroundResource(R.drawable.bg_splash);
        advertiseImage.setClickable(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void handleLaunchIntent() {
        Intent intent = getIntent();
        // Notification launch: the flag is removed first so the same intent is not routed twice.
        // The router then resolves the target from the intent and this screen closes.
        if (intent != null && intent.getBooleanExtra("is_notification_navigation", false)) {
            intent.removeExtra("is_notification_navigation");
            NavigationHelper.navigate(this, NuggetNavigationRouter.getInstance().resolveIntent(this, intent));
            finish();
        } else if (intent != null && intent.hasExtra("transmission_content")) {
            try {
                String string = intent.getStringExtra("transmission_content");
                GetuiMessage getuiMessage = new Gson().fromJson(string, GetuiMessage.class);
                NuggetNotificationMessage nuggetNotificationMessage = PushIntentService.toNotificationMessage(getuiMessage);
                Intent navigationIntent = new Intent();
                navigationIntent.putExtra(NuggetNavigationMessage.class.getSimpleName(), nuggetNotificationMessage.navigationMessage);
                NavigationHelper.navigate(this, NuggetNavigationRouter.getInstance().resolveIntent(this, navigationIntent));
                JSONArray jsonArray = new JSONArray();
                GetuiMessage.CustomFieldsBean customFieldsBean = getuiMessage.customFields;
                if (customFieldsBean != null && customFieldsBean.label != null && customFieldsBean.label.size() > 0) {
                    for (String elem : customFieldsBean.label) {
                        jsonArray.put(elem);
                    }
                }
                trackPushMessage(getuiMessage, jsonArray, customFieldsBean);
            } catch (Exception e) {
                // A parse or navigation error is only logged, and the finally block still closes
                // the screen.
                Logger.log("SplashActivity", e.getMessage());
            } finally {
                finish();
            }
        } else {
            // Normal launch: the results come back through the SplashView callbacks such as
            // showBanner.
            presenter.loadMainConfig();
            presenter.requestPromotion();
        }
    }

    @Override
    public void showBanner(BannerData data) {
        // A running countdown means a banner is already showing, so any further call is ignored.
        if (countdownView != null && countdownView.getIsCoundDowning()) {
            return;
        }
        boolean needLogin = data.needLogin == 1;
        int skipTime = data.skipTime;
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setCountVisible(View.GONE);
        countdownView.setCountDownListener(this);
        // skipTime is in seconds. For example, 5 shows "5s" and counts down 5000 ms, after which
        // onCountdownFinished opens the main screen. A value of zero or less shows a static skip
        // label with no timer.
        if (skipTime > 0) {
            String tipStr = skipTime + "s";
            countdownView.setTip(tipStr);
            countdownView.setCountDownTime(skipTime * 1000);
            countdownView.start();
        } else {
            countdownView.setTip("跳过");
        }
        // When isSameJobFlag is true, the main screen opens at once and no image or click handler
        // is bound.
        if (StockEntryNavigator.isSameJobFlag(this)) {
            navigateToMain();
            return;
        }
        //聚效有两种跳转方式，原生跳转和链接跳转，优先判断是否自然流量，如果是渠道流量，直接跳转原生并进配置的页面
        //如果是自然流量，判断是否授权，如果已授权，直接根据聚效配置跳转（原生/链接）
        //如果是自然流量，且未认证，判断免密登录授权情况
        //如果是自然流量，且未认证，且免密登录不可用，进微信认证，认证完成跳转对应页面
        if (data.isOfficial()) {
            //其他渠道流量跳转到原生
            loadSplashImage(data);
            // Official banner: a click tracks the event and opens the banner through
            // BannerHandler. The model name passed depends on whether simulate trading is enabled.
            AdClickHandler.bind(this, advertiseImage, () -> {
                trackAdClick(data);
                boolean isSimulateTrade = OnlineConfigUtils.isSimulateTradeGameEnabled(this);
                String modle = isSimulateTrade ? "clicks_advpic" : "advpic";
                BannerHandler.Companion.openBanner(data, this, modle);
                return null;
            });
        } else {
            // Other banners branch on hasWechat. Bound users go directly to the native or link
            // target. All others go through handleAd, which may require login first.
            if (UserHelper.getInstance().hasWechat()) {
                //已经登录的聚效流量渠道
                //聚效有两种跳转方式，原生跳转和链接跳转
                if (data.isNative()) {
                    try {
                        // A non-numeric guideContent leaves adId at its previous value.
                        adId = Integer.valueOf(data.guideContent);
                    } catch (Exception e) {
                        //ignored
                    }
                    //原生的自行处理
                    loadSplashImage(data);
                    AdClickHandler.bind(this, advertiseImage, () -> {
                        trackAdClick(data);
                        // The banner's needLogin() decides whether jumpAdPage goes through login
                        // first.
                        jumpAdPage(data.needLogin());
                        return null;
                    });
                } else {
                    //other的和h5的，直接启动容器
                    loadSplashImage(data);
                    AdClickHandler.bind(this, advertiseImage, () -> {
                        trackAdClick(data);
                        // An empty link falls back to the main screen.
                        if (!TextUtils.isEmpty(data.link)) {
                            boolean isSimulateTrade = OnlineConfigUtils.isSimulateTradeGameEnabled(this);
                            String platform = isSimulateTrade ? "clicks_advpic" : "other";
                            NavigationHelper.navigate(this, data.link, platform);
                        } else {
                            navigateToMain();
                        }
                        return null;
                    });
                }
            } else {
                if (!UserHelper.getInstance().hasWechat()) {
                    loadSplashImage(data);
                    AdClickHandler.bind(this, advertiseImage, () -> {
                        handleAd(data, needLogin);
                        return null;
                    });
                }
            }
        }
    }

    private void loadSplashImage(BannerData data) {
        // Returns before starting a Glide load for an activity that is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ImageLoader2.with(this).load(data.image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Clicks are enabled only once the remote image is shown. If the load
                        // fails, the error placeholder appears and the image stays unclickable.
                        advertiseImage.setClickable(true);
                        // Returning false lets Glide still set the drawable on the target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .override(1920, 1080)
                .error(R.mipmap.default_splash_image)
                .into(advertiseImage);
    }

    @Override
    public void showLoginPage() {
        // Posted to the UI thread because it touches views.
        runOnUiThread(() -> {
            BannerData data = BannerUtils.getCachedBanner();
            // Without a cached banner image, users without hasWechat get the default splash and
            // everyone else goes straight to the main screen. A cached banner goes through
            // showBanner.
            if (data == null || !data.hasImage()) {
                if (!UserHelper.getInstance().hasWechat()) {
                    showDefaultSplash(false);
                } else {
                    navigateToMain();
                }
            } else {
                showBanner(data);
            }
        });
    }

    private void initPresenter() {
        presenter.checkSimulateGame(this);
        presenter.loadAuthState(this);
    }

    @Override
    public void showSimulateResult(Boolean isSimulateTrade, String key) {
        // Persists the flag under simulate_game_time in the game preference file; the key argument
        // is not used.
        SpUtils.putBoolean("mmkv_file_name_game", "simulate_game_time", isSimulateTrade);
    }

    @Override
    public void showAuthResult(Boolean hasApplyTrade) {
        // Persists the flag under has_apply_game in the same game preference file.
        SpUtils.putBoolean("mmkv_file_name_game", "has_apply_game", hasApplyTrade);
    }

    private void handleAd(BannerData data, boolean needLogin) {
        // A native banner parses guideContent into adId only when it is non-empty, then jumps. A
        // link banner opens the link and finishes. Anything else opens the main screen. The click
        // is tracked after whichever branch runs.
        if (data.isNative()) {
            String guideContent = data.guideContent;
            if (!TextUtils.isEmpty(guideContent)) {
                try {
                    adId = Integer.parseInt(guideContent);
                } catch (Exception e) {
                    //ignored
                }
            }
            //判断是否需要登录后跳转
            jumpAdPage(needLogin);
        } else if (!TextUtils.isEmpty(data.link)) {
            boolean isSimulateTrade = OnlineConfigUtils.isSimulateTradeGameEnabled(this);
            String platform = isSimulateTrade ? "clicks_advpic" : "other";
            NavigationHelper.navigate(this, data.link, platform);
            finish();
        } else {
            navigateToMain();
        }
        trackAdClick(data);
    }

    private void jumpAdPage(boolean needLogin) {
        // Outcomes: if no login is needed, or the user is already logged in, it shares with type
        // 0. If the user is not logged in and password-free login is enabled, it starts free
        // login. Otherwise it shares with type 1.
        if (needLogin) {
            //是否需要登录后跳转
            if (UserHelper.getInstance().isLogin()) {
                WechatShareRepository.shareNewsWithType(this, adId, "click_advpic", 0);
            } else {
                if (OnlineConfigUtils.isPasswordFreeEnabled(NBApplication.getInstance())) {
                    FreeLoginManager.getInstance().loginWithSource(this, "click_advpic");
                } else {
                    WechatShareRepository.shareNewsWithType(this, adId, "click_advpic", 1);
                }
            }
        } else {
            WechatShareRepository.shareNewsWithType(this, adId, "click_advpic", 0);
        }
    }

    private void showDefaultSplash(boolean needLogin) {
        try {
            // The default image is local, so the click handler is bound without waiting for a
            // load. Any exception in this setup is ignored.
            if (isActivityFinished()) {
                return;
            }
            countdownView.setVisibility(View.VISIBLE);
            countdownView.setCountVisible(View.GONE);
            countdownView.setCountDownListener(this);
            countdownView.setTip("跳过");
            ImageLoader2.with(this).load(Integer.valueOf(R.mipmap.default_splash_image)).override(1920, 1080).into(advertiseImage);
            AdClickHandler.bind(this, advertiseImage, () -> {
                jumpAdPage(needLogin);
                trackAdClick(new BannerData());
                return null;
            });
        } catch (Exception e) {
            //ignored
        }
    }

    @Override
    public void onCountdownFinished() {
        trackSkip("读秒完成跳过");
        if (countdownView != null) {
            // Clears the listener so no later finish callback navigates a second time.
            countdownView.setCountDownListener(null);
        }
        navigateToMain();
    }

    @Override
    public void navigateToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (countdownView != null) {
            // onPause cancels the countdown and each resume calls start again.
            countdownView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disables the transition animation when this screen is left.
        overridePendingTransition(0, 0);
        if (countdownView != null) {
            countdownView.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending handleLaunchIntent so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        getWindow().setBackgroundDrawable(null);
        BitmapRecycler.recycle(advertiseImage);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the countdown view has this listener set. Tapping it opens the main screen and
        // tracks the skip.
        if (id == R.id.cdv) {
            navigateToMain();
            trackSkip("点击跳过");
        }
    }

    @Subscribe
    public void onLoginEvent(FlagState flagState) {
        // After login, hasWechat users continue to the main screen. Others go to the index-based
        // share flow with the current adId.
        if (flagState != null && flagState.enabled) {
            if (UserHelper.getInstance().hasWechat()) {
                navigateToMain();
            } else {
                WechatShareRepository.shareNewsWithIndex(this, adId, "click_advpic");
            }
        }
    }

    @Subscribe
    public void goHomeEvent(WeChatBindEvent weChatBindEvent) {
        // Any bind event opens the main screen and closes the splash.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Subscribe
    public void onPhoneLoginEvent(FlagBean flagBean) {
        // A null or false flag falls back to the type-1 share flow.
        if (flagBean != null && flagBean.flag) {
            if (UserHelper.getInstance().hasWechat()) {
                navigateToMain();
            } else {
                WechatShareRepository.shareNewsWithIndex(this, adId, "click_advpic");
            }
        } else {
            WechatShareRepository.shareNewsWithType(this, adId, "click_advpic", 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is the privacy dialog. On RESULT_OK, the protocol is marked accepted
        // and data collection and deferred init run, then permissions are checked before initSdk.
        // Any other result code does nothing.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                UserProtocolKt.setUserProtocolAccepted();
                SensorsDataHelper.enableDataCollect();
                AppInitializer.getInstance().initDeferred(NBApplication.getInstance());
                //检查权限
                checkPermissions();
                initSdk();
            }
        } else if (requestCode == 16061) {
            //权限设置结束后，重新校验权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Re-checks after returning from the permission settings. If everything is
                // granted, the dialog closes and the splash starts. Otherwise the dialog only
                // updates its state.
                if (hasAllPermissions()) {
                    //全部通过，关闭权限弹窗，直接走启动页流程
                    if (permissionHelper != null) {
                        permissionHelper.dismissDialog();
                    }
                    startSplash();
                } else {
                    //设置完权限，但是不是全部开启
                    syncPermissionState();
                }
            } else {
                startSplash();
            }
        }
    }

    private void trackAdClick(BannerData bannerData) {
        // Sends the banner's title with the ad-click event.
        SensorsBaseEvent.onEvent("click_advpic", "title", bannerData.title);
    }

    private void trackSkip(String title) {
        SensorsBaseEvent.onEvent("click_advpic_pass", "title", title);
    }

    private void trackPushMessage(GetuiMessage message, JSONArray pushTag, GetuiMessage.CustomFieldsBean extras) {
        // When the custom fields are absent, code is sent empty and type defaults to changgui.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_push_message")
                .withParam("code", extras == null ? "" : extras.id)
                .withParam("title", message.title)
                .withParam("type", extras == null ? "changgui" : extras.messageType)
                .withParam("tag", pushTag)
                .track();
    }
}
