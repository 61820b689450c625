/*
 * Runs one-key phone-number login through the OneKeyLoginManager SDK and sends every app-side
 * action through a router service looked up with ARouter. A login starts at loginWithSource, the
 * plain mode that records a tracking source, or at loginWithParams, the bind-phone mode that takes
 * three jump parameters. startLogin falls back to the regular login page when free login is off;
 * otherwise it initialises the SDK once and asks for READ_PHONE_STATE. On a grant, openAuthPage
 * configures and opens the SDK auth page, whose callbacks either parse the returned JSON into
 * LanChuangPhoneData for the router service or fall back to navigateToLogin. All of this state
 * sits on the instance returned by getInstance, so the mode and parameters of the latest call
 * govern every later callback.
 */
package com.soltetec.newstar.freeLoginSdk.login;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nortevio.domain.DomainUtil;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.AuthPageConfig;
import com.google.gson.Gson;
import com.soltetec.newstar.base.routerService.AppFreeLoginRouterService;
import com.soltetec.newstar.base.support.util.DensityUtils;
import com.soltetec.newstar.base.support.util.DensityUtils2;
import com.soltetec.newstar.base.support.util.DeviceUtils;
import com.soltetec.newstar.base.support.util.RapidClickGuard;
import com.soltetec.newstar.R;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.httpprovider.data.login.LanChuangPhoneData;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;

/**
 * 闪验登录管理类
 */
public class FreeLoginManager {
    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static FreeLoginManager instance;

    /**
     * True selects the plain mode: freeLogin, startLogin and the "一键登录" button text. False selects
     * the bind-phone mode with the three parameters. Callbacks and navigateToLogin read it later,
     * so it must be set before startLogin runs.
     */
    private boolean simpleLogin = true;
    /**
     * Set when a login starts. loginWithParams refuses to start while it is true. It is cleared by
     * navigateToLogin, by every onAuthLoginResult call, and by the two native-source fallback
     * branches.
     */
    private boolean loginInProgress = false;
    /**
     * Set only by initSdk, and only when free login is open, so startLogin initialises the SDK at
     * most once. preloadAuth re-initialises without touching it.
     */
    private boolean sdkPrepared = false;
    // 登录来源
    private String loginSource;
    // 跨组件跳转需要传递的参数
    private String loginParamOne = "";
    /**
     * These keep whatever loginWithParams last stored, so a later bind-phone fallback reuses them
     * until the next loginWithParams call replaces them.
     */
    private String loginParamTwo = "";
    private String loginParamThree = "";

    // 登录模块路由服务
    private AppFreeLoginRouterService routerService;

    /**
     * 单例模式
     */
    public static FreeLoginManager getInstance() {
        // The unlocked check skips synchronisation once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (FreeLoginManager.class) {
                if (instance == null) {
                    instance = new FreeLoginManager();
                }
            }
        }
        return instance;
    }

    public FreeLoginManager() {
    }

    /**
     * Resolves the service by its ARouter path on first use and caches it, so every other method
     * shares one lookup.
     */
    public AppFreeLoginRouterService getRouterService() {
        if (routerService == null) {
            routerService = (AppFreeLoginRouterService) ARouter.getInstance()
                    .build("/appModule/service/appFreeLoginService")
                    .navigation();
        }
        return routerService;
    }

    /**
     * 初始化sdk
     */
    public void initSdk() {
        // The debug flag is applied before the open check, so it is set even when free login is
        // disabled.
        OneKeyLoginManager.getInstance().setDebug(getRouterService().isDebug());
        if (!getRouterService().isFreeLoginOpen()) {
            return;
        }
        // Marked prepared before init returns; init reports its outcome asynchronously to
        // onPreLoginResult.
        sdkPrepared = true;
        OneKeyLoginManager.getInstance().init(getRouterService().getApplication(), "YOUR_SHANYAN_APP_ID", this::onPreLoginResult);
    }

    /**
     * Only code 1022 acts here: READ_PHONE_STATE is requested and, if granted, preloadAuth
     * initialises the SDK again. Every other code is ignored.
     */
    private void onPreLoginResult(final int code, final String result) {
        if (code == 1022) {
            requestPermissions(Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * 相关页面点击一键登录埋点
     *
     * @param activity    上下文
     * @param pageLoginId 埋点参数
     */
    public void loginWithSource(Activity activity, String pageLoginId) {
        // This entry is gated by RapidClickGuard, not by loginInProgress, so a call made while an
        // earlier login is open still goes ahead.
        if (RapidClickGuard.isRapidClick()) {
            return;
        }
        // loginSource must be stored before startLogin because the fallback branches compare it
        // with "click_advpic" and "click_webpage". loginWithParams never resets it, so the value
        // from the last plain login stays.
        loginSource = pageLoginId;
        simpleLogin = true;
        loginInProgress = true;
        startLogin(activity);
        // startLogin only starts an asynchronous permission request, so this event is sent before
        // the auth page reports anything.
        SensorsBaseEvent.onEvent("user_login", "user_login_source", pageLoginId);
    }

    /**
     * 带跳转参数的一键登录
     *
     * @param activity          上下文
     * @param loginParamOne     跳转参数
     * @param loginParamTwo     跳转参数
     * @param loginParamThree   跳转参数
     */
    public void loginWithParams(Activity activity, String loginParamOne, String loginParamTwo, String loginParamThree) {
        // A second request is dropped until a callback or navigateToLogin clears the flag.
        if (loginInProgress) {
            return;
        }
        simpleLogin = false;
        loginInProgress = true;
        this.loginParamOne = loginParamOne;
        this.loginParamTwo = loginParamTwo;
        this.loginParamThree = loginParamThree;
        startLogin(activity);
    }

    /**
     * 开始登录，开始触发闪验登录
     *
     * @param activity 上下文
     */
    private void startLogin(Activity activity) {
        // When free login is off, navigateToLogin opens the page that matches simpleLogin, which
        // the caller has already set.
        if (getRouterService().isFreeLoginOpen()) {
            if (!sdkPrepared) {
                initSdk();
            }
        } else {
            //一键登录不可用
            navigateToLogin(activity);
            return;
        }
        requestPhonePermission(activity);
    }

    /**
     * 登录成功，调用接口，登录操作
     *
     * @param activity    上下文
     * @param result      成功结果集
     * @param pageLoginId 埋点参数
     */
    private void loginWithPhoneData(Context activity, String result, String pageLoginId) {
        // Any exception thrown while parsing the result or calling the router service is caught
        // and dropped, and nothing further happens.
        try {
            SensorsBaseEvent.onEvent("click_yijian_login");
            LanChuangPhoneData data = new Gson().fromJson(result, LanChuangPhoneData.class);
            getRouterService().freeLogin(activity, getRouterService().getUserId(), getRouterService().getDeviceId(), data, pageLoginId);
        } catch (Exception ignored) {

        }
    }

    /**
     * 带跳转参数的登录成功，调用接口，登录操作
     *
     * @param activity              上下文
     * @param result                成功结果集
     * @param pageLoginId           跳转参数
     * @param jumpActivityId        跳转参数
     * @param shareWarnSectionId    跳转参数
     */
    private void loginWithPhoneDataParams(Context activity, String result, String pageLoginId, String jumpActivityId, String shareWarnSectionId) {
        try {
            LanChuangPhoneData data = new Gson().fromJson(result, LanChuangPhoneData.class);
            getRouterService().bindPhoneAndLogin(activity, getRouterService().getUserId(), getRouterService().getDeviceId(), data, pageLoginId, jumpActivityId, shareWarnSectionId);
        } catch (Exception ignored) {

        }
    }

    /**
     * 获取电话权限
     *
     * @param activity 上下文
     */
    private void requestPhonePermission(Activity activity) {
        // The grant result comes back through the observable that the router service returns and
        // is forwarded to openAuthPage with the same activity.
        getRouterService().requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}).subscribe(isGranted -> openAuthPage(activity, isGranted));
    }

    private void openAuthPage(Activity activity, Boolean isGranted) {
        // The theme is set before openLoginAuth so the page uses it. The first listener receives
        // the page-opening result and the second receives the login-button result.
        if (isGranted) {
            //一键登录
            OneKeyLoginManager.getInstance().setAuthThemeConfig(selectAuthPage(activity, simpleLogin));
            OneKeyLoginManager.getInstance().openLoginAuth(true
                    , (code, result) -> onAuthPageDismissed(activity, code, result)
                    , (code, result) -> onAuthLoginResult(activity, code, result));
        } else {
            //未授予权限时，直接跳转登录页面
            if ("click_advpic".equals(loginSource) || "click_webpage".equals(loginSource)) {
                //只在原生接入一键登录时候，需要在此处重置一下
                getRouterService().postFlag(false);
                // For these two sources the router flag is reset and loginInProgress is cleared
                // here. Every other source reaches navigateToLogin, which clears loginInProgress
                // itself.
                loginInProgress = false;
            } else {
                navigateToLogin(activity);
            }
        }
    }

    /**
     * Code 1000 does nothing here and leaves the outcome to onAuthLoginResult. Any other code
     * takes the same source-based fallback used for a denied permission.
     */
    private void onAuthPageDismissed(Activity activity, int code, String result) {
        //拉起授权页失败时直接跳转到登录页面
        if (code != 1000) {
            if ("click_advpic".equals(loginSource) || "click_webpage".equals(loginSource)) {
                //只在原生接入一键登录时候，需要在此处重置一下
                getRouterService().postFlag(false);
                loginInProgress = false;
            } else {
                navigateToLogin(activity);
            }
        }
    }

    /**
     * The flag is cleared first for every code. Code 1000 logs in according to the mode, 1011 does
     * nothing further, and any other code falls back. Because of this first step, the
     * native-source branch below does not need to clear the flag again.
     */
    private void onAuthLoginResult(Activity activity, int code, String result) {
        loginInProgress = false;
        if (code == 1000) {
            //点击登录按钮成功回调
            if (simpleLogin) {
                // The SDK loading view is shown only in plain mode, before the router service's
                // freeLogin is called.
                OneKeyLoginManager.getInstance().setLoadingVisibility(true);
                loginWithPhoneData(activity, result, loginSource);
            } else {
                loginWithPhoneDataParams(activity, result, loginParamOne, loginParamTwo, loginParamThree);
            }
        } else if (code != 1011) {
            //其他失败情况
            if ("click_advpic".equals(loginSource) || "click_webpage".equals(loginSource)) {
                //只在原生接入一键登录时候，需要在此处重置一下
                getRouterService().postFlag(false);
            } else {
                navigateToLogin(activity);
            }
        }
    }

    /**
     * 跳转到登录，进行登录操作
     *
     * @param activity 上下文
     */
    public void navigateToLogin(Context activity) {
        // Public so that other code can force the fallback. It clears loginInProgress, then opens
        // the plain login page, or the bind-phone page with the three stored parameters, according
        // to the current mode.
        loginInProgress = false;
        if (simpleLogin) {
            getRouterService().startLogin(activity);
        } else {
            getRouterService().startBindPhone(activity, loginParamOne, loginParamTwo, loginParamThree);
        }
    }

    /**
     * 申请权限，授权后重新初始化sdk
     */
    private void requestPermissions(String... permissions) {
        // Each grant result emitted by the router service's observable is passed to preloadAuth.
        getRouterService().requestPermissions(permissions).subscribe(this::preloadAuth);
    }

    private void preloadAuth(Boolean isGranted) {
        // On denial nothing is re-initialised and sdkPrepared is left untouched.
        if (!isGranted) {
            return;
        }
        // After a grant the SDK is initialised again, then asked for phone info.
        OneKeyLoginManager.getInstance().init(getRouterService().getApplication(), "YOUR_SHANYAN_APP_ID", FreeLoginManager::onPreloadFailure);
        OneKeyLoginManager.getInstance().getPhoneInfo(FreeLoginManager::onPreloadSuccess);
    }

    /**
     * Chosen by the activity's local class name: for example, "ui.SplashActivity" gets the splash
     * layout and any other name gets the dialog layout. The flag passed in is simpleLogin.
     */
    private AuthPageConfig selectAuthPage(Activity activity, boolean isSockOneKeyLogin) {
        return activity.getLocalClassName().contains("SplashActivity")
                ? buildSplashAuthPage(activity, isSockOneKeyLogin) : buildAuthPage(activity, isSockOneKeyLogin);
    }

    private AuthPageConfig buildAuthPage(Context activity, boolean isSockOneKeyLogin) {
        TextView otherLoginTv = buildOtherLoginText(activity, isSockOneKeyLogin);
        View checkPrivacyTip = buildAgreementTipView(activity);
        AuthPageConfig.Builder builder;
        // Example: width 360 gives btnWidth 360 - 2*20 = 320.
        int screenWidthDp = DensityUtils.getScreenWidthDp(activity);
        int loginBtnMarginLR = 20;
        int btnWidth = screenWidthDp - loginBtnMarginLR * 2;
        int dialogHeight;
        // The dialog grows when the real screen height exceeds the usable height by 90 or more, in
        // whatever units DeviceUtils returns. For example, 2400 - 2300 = 100 gives 480, while 2400
        // - 2350 = 50 gives 460.
        int distanceHeight = DeviceUtils.getRealScreenHeight((Activity) activity) - DeviceUtils.getScreenHeight(activity);
        if (distanceHeight >= 90) {
            dialogHeight = 480;
        } else {
            dialogHeight = 460;
        }
        // The dialog spans the full screen width in dp. The "other login" text gets a click
        // handler and the agreement tip view gets none. The action listener is set on the SDK
        // instance before the config is built.
        builder = new AuthPageConfig.Builder().setDialogTheme(true,
                screenWidthDp,
                dialogHeight,
                0,
                0,
                true).setDialogDimAmount(0.5f)
                .setAuthBackground(ContextCompat.getDrawable(activity, R.drawable.shape_bg_login_dialog))
                .setNavColor(Color.WHITE)
                .setNavText("快捷登录").setNavTextColor(0xFF091127)
                .setNavReturnImage(activity.getResources().getDrawable(R.drawable.sy_sdk_left))
                .setNavTransparent(true)
                .setNavReturnHidden(true)
                //设置logo
                .setLogo(activity.getResources().getDrawable(R.drawable.ic_launcher))
                .setLogoWidth(90)
                .setLogoHeight(90)
                .setLogoOffsetY(50)
                .setLogoHidden(false)
                .setNumberColor(0xFF0A1428)
                .setNumberOffsetY(178)
                .setNumberSize(18)
                .setLoginButtonTextSize(16)
                .setLoginButtonText(isSockOneKeyLogin ? "一键登录" : "绑定手机号并登录")
                .setLoginButtonTextColor(Color.WHITE)
                .setLoginButtonBackground(activity.getResources().getDrawable(R.drawable.onekeybackground))
                .setLoginButtonOffsetY(262)
                .setLoginButtonHeight(46)
                .setLoginButtonTextBold(true)
                .setLoginButtonWidth(btnWidth)
                .setLoginButtonOffsetX(20)
                .setCheckedImage(activity.getResources().getDrawable(R.mipmap.icon_login_check))
                .setUncheckedImage(activity.getResources().getDrawable(R.mipmap.icon_login_uncheck))
                .setCheckBoxOffset(0, 3)
                .setSloganTextColor(Color.parseColor("#999999"))
                .setSloganOffsetBottomY(88)
                .setSloganTextSize(10)
                .setBrandSloganHidden(true)
                .addCustomView(otherLoginTv, true, false, this::onOtherLoginClicked2)
                .addCustomView(checkPrivacyTip, false, false, null)
                .setLoadingView(buildLoadingView(activity));
        //监听授权页控件事件，切换协议提示的显示
        OneKeyLoginManager.getInstance().setActionListener((type, code, message) -> setViewVisibilityByCode(checkPrivacyTip, type, code, message));
        // Privacy settings are applied last so both layouts share the same links and the same
        // unchecked starting state.
        return applyPrivacyLinks(builder).build();
    }

    /**
     * Used by the dialog layout; onOtherLoginClicked does the same for the splash layout.
     */
    private void onOtherLoginClicked2(Context context, View view) {
        SensorsBaseEvent.onEvent("click_other_login");
        navigateToLogin(context);
    }

    /**
     * Only type 2 events change the tip: code 1 hides it and any other code shows it again.
     */
    private static void setViewVisibilityByCode(View view, int type, int code, String message) {
        //协议勾选状态变化时，勾选后隐藏提示
        if (type == 2) {
            view.setVisibility(code == 1 ? View.GONE : View.VISIBLE);
        }
    }

    //构建启动页使用的授权页
    private AuthPageConfig buildSplashAuthPage(Context activity, boolean isSockOneKeyLogin) {
        // This layout adds no agreement tip, no loading view and no action listener, so the tip
        // toggling applies only to the dialog layout.
        TextView otherLoginTv = buildOtherLoginText(activity, isSockOneKeyLogin);
        AuthPageConfig.Builder builder;
        builder = new AuthPageConfig.Builder()
                .setNavColor(Color.WHITE)
                .setNavText("快捷登录").setNavTextColor(0xFF091127)
                .setNavReturnImage(activity.getResources().getDrawable(R.drawable.sy_sdk_left))
                .setLogo(activity.getResources().getDrawable(R.drawable.ic_launcher))
                .setLogoWidth(90)
                .setLogoHeight(90)
                .setLogoOffsetY(40)
                .setLogoHidden(false)
                .setNumberColor(0xFF0A1428)
                .setNumberOffsetY(140)
                .setLoginButtonText(isSockOneKeyLogin ? "一键登录" : "绑定手机号并登录")
                .setLoginButtonTextColor(Color.WHITE)
                .setLoginButtonBackground(activity.getResources().getDrawable(R.drawable.onekeybackground))
                .setLoginButtonOffsetY(220)
                .setSloganTextColor(Color.parseColor("#999999"))
                .setSloganOffsetBottomY(88)
                .setSloganTextSize(20)
                .setBrandSloganHidden(true)
                .setCheckedImage(activity.getResources().getDrawable(R.mipmap.icon_login_check))
                .setUncheckedImage(activity.getResources().getDrawable(R.mipmap.icon_login_uncheck))
                .setCheckBoxOffset(0, 0)
                .addCustomView(otherLoginTv, true, false, this::onOtherLoginClicked);
        return applyPrivacyLinks(builder).build();
    }

    private void onOtherLoginClicked(Context context, View view) {
        SensorsBaseEvent.onEvent("click_other_login");
        navigateToLogin(context);
    }

    /**
     * 授权页自定义控件其他登录方式
     */
    private TextView buildOtherLoginText(Context activity, boolean isSockLogin) {
        TextView tv = new TextView(activity);
        // The shorter label is used in bind-phone mode.
        tv.setText(isSockLogin ? "其他方式登录" : "其他方式");
        tv.setTextColor(0xFF0A7FFE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed 323 dp below the top of its parent and centred horizontally.
        int topMargin = DensityUtils.dp2px(activity, 323);
        layoutParams.setMargins(0, topMargin, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv.setLayoutParams(layoutParams);
        return tv;
    }


    /**
     * 授权页条款自定义配置
     *
     * @param builder 授权页配置对象
     * @return 添加后的授权页配置对象
     */
    private AuthPageConfig.Builder applyPrivacyLinks(AuthPageConfig.Builder builder) {
        // Both addresses come from DomainUtil by page type.
        String privacyUrl = DomainUtil.getPageUrl(PageType.OTHER_PRIVACY_STATEMENT);
        String agreementUrl = DomainUtil.getPageUrl(PageType.OTHER_PRIVACY_POLICY_DISCLAIMER);
        // 授权页隐私栏协议配置信息
        return builder
                .setPrivacyOne("隐私政策", String.format(privacyUrl))
                .setPrivacyTwo("用户协议与免责声明", String.format(agreementUrl))
                .setPrivacyColors(0xFF61697E, 0xFF0A7FFE)
                .setPrivacyOffsetBottomY(41)
                .setPrivacyTextCenter(true)
                .setPrivacyOffsetX(20)
                .setPrivacyTextSize(12)
                .setCheckBoxSize(15, 15)
                .setPrivacyChecked(false);
    }

    /**
     * 授权页自定义控件请先阅读协议
     */
    private View buildAgreementTipView(Context activity) {
        TextView tv = new TextView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftMargin = DensityUtils2.dp2px(6);
        // Aligned to the top of the SDK's privacy view and then moved 31 dp up, so the 30 dp-tall
        // bubble sits just above the privacy text.
        layoutParams.setMargins(leftMargin, DensityUtils2.dp2px(-31), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.shanyan_view_privacy_include);
        tv.setLayoutParams(layoutParams);
        tv.setText("请先阅读并同意协议");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        tv.setTextColor(Color.parseColor("#3D7DFF"));
        tv.setPadding(6, DensityUtils.dp2px(activity, 6), 6, 0);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setHeight(DensityUtils2.dp2px(30));
        tv.setBackgroundResource(R.mipmap.onekey_text_bg);
        return tv;
    }

    private View buildLoadingView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        //加载自定义layout
        View view = layoutInflater.inflate(R.layout.login_loading_view, null, false);
        //创建控件所需要的参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fixed 100 by 100 dp box, centred in its parent.
        params.height = DensityUtils2.dp2px(100);
        params.width = DensityUtils2.dp2px(100);
        //设置控件的外边距
        params.setMargins(0, 50, 50, 0);
        //屏幕中心
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        setAnimation(view);
        return view;
    }

    private void setAnimation(View view) {
        View loadingView = view.findViewById(R.id.iv_loading);
        // One full turn every 2000 ms, linear so the speed is constant, repeating forever from the
        // moment the view is built.
        ObjectAnimator animator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(2 * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private static void onPreloadSuccess(int code, String result) {
    }

    private static void onPreloadFailure(int code, String result) {
    }

}
