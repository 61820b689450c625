/*
 * Drives the splash screen: it decides whether the view shows a banner, opens the main screen or
 * shows the login page, based on a promotion check and the splash banner response, and it also
 * loads the account and simulated-trading state for the view. requestPromotion and loadSplashImage
 * each clear a volatile completion flag, start a request whose callbacks set that flag, and
 * schedule runDelayedCheck, which calls showDefaultSplash if the flag is still false after the
 * delay. A negative or failed promotion result chains into loadSplashImage. Each request's
 * Subscription is passed to removeSubscription before its field is reassigned and to
 * addSubscription afterwards.
 */
package com.soltetec.newstar.module.splash;

import android.app.Activity;

import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.provider.framework.NBPresenter;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.main.miniprogram.MiniProgramManager;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.BannerUtils;
import com.soltetec.newstar.support.utils.RxThreadUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.PromotionBean;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.simulateStock.SimulateGameTime;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SplashPresenter extends NBPresenter<SplashModel, SplashView> {

    /**
     * 标识 doPromotion 请求是否完成
     */
    private volatile boolean isPromotionCompleted = false;

    /**
     * 标识 loadSplashImage 请求是否完成
     */
    private volatile boolean isBannerCompleted = false;

    /**
     * One handle per request kind; a method handles only its own field, so requests of different
     * kinds never replace each other's handles.
     */
    private Subscription bannerSubscription, mPromotionSubscription, mainConfigSubscription, simulateSubscription;

    private Subscription authStateSubscription;

    public SplashPresenter(SplashModel model, SplashView view) {
        super(model, view);
    }

    /**
     * 加载用户账号状态
     */
    public void loadAuthState(Activity activity) {
        // The previous auth handle goes to removeSubscription before the field is overwritten, so
        // the earlier reference is not lost while still registered.
        removeSubscription(authStateSubscription);
        authStateSubscription = model.joinTradeGame(activity)
                .subscribe(new ResultSubscriber<Result<Boolean>>() {

                    @Override
                    public void onNext(Result<Boolean> result) {
                        onResult(result);
                    }

                    public void onResult(Result<Boolean> result) {
                        // A null result, a non-success code or null data all count as false;
                        // otherwise the non-null Boolean in result.data is passed on unchanged.
                        if (result == null || !result.isNewSuccess() || result.data == null) {
                            view.showAuthResult(false);
                        } else {
                            view.showAuthResult(result.data);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // The error path also reports false, so the view gets an answer whether or
                        // not the request succeeds.
                        view.showAuthResult(false);
                    }
                });
        addSubscription(authStateSubscription);
    }

    public void loadSplashImage(String deviceId) {
        // Cleared before the request starts so the delayed check judges this request and not a
        // flag left true by an earlier call.
        isBannerCompleted = false;
        removeSubscription(bannerSubscription);
        // observeOn moves the callbacks below to the main thread before they touch the view.
        bannerSubscription = model.fetchSplashBanners(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BannerResult>() {
                    @Override
                    public void onNext(BannerResult result) {
                        onResult(result);
                    }

                    public void onResult(BannerResult result) {
                        BannerData bannerData = null;
                        // A missing data object, a null list or an empty list all fall back to
                        // showDefaultSplash, and bannerData stays null.
                        if (result.data == null || result.data.list == null || result.data.list.size() == 0) {
                            showDefaultSplash();
                        } else {
                            // Only the first banner in the list is used.
                            bannerData = result.data.list.get(0);
                            //是否登录 微信
                            if (UserHelper.getInstance().hasWechat()) {
                                // With hasWechat true: noConfig goes to main, an image shows the
                                // banner, otherwise main; without it: an image shows the banner,
                                // otherwise the login page. Example: a user without hasWechat and
                                // a banner without image ends on showLoginPage.
                                if (bannerData.noConfig()) {
                                    view.navigateToMain();
                                    // This early return is the only path that skips
                                    // BannerUtils.setBanner below.
                                    return;
                                }
                                if (bannerData.hasImage()) {
                                    view.showBanner(bannerData);
                                } else {
                                    view.navigateToMain();
                                }
                            } else {
                                if (bannerData.hasImage()) {
                                    view.showBanner(bannerData);
                                } else {
                                    view.showLoginPage();
                                }
                            }
                        }
                        // Stores null when the list was empty, otherwise the first banner.
                        BannerUtils.setBanner(bannerData);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // The flag is set before the fallback runs, so a delayed check that wakes
                        // later will not call showDefaultSplash a second time.
                        isBannerCompleted = true;
                        showDefaultSplash();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Set on completion. In Rx an error ends the stream without onCompleted,
                        // so onError sets it as well.
                        isBannerCompleted = true;
                    }
                });
        addSubscription(bannerSubscription);
        // Schedules the 1000 ms fallback for this banner request.
        runDelayedCheck("loadSplashImage");
    }

    /**
     * Fallback routing with no banner data: main screen when hasWechat is true, login page
     * otherwise. It runs from main-thread callbacks and from the background task in
     * runDelayedCheck, and any exception is swallowed, leaving the screen as it was.
     */
    private void showDefaultSplash() {
        try {
            //是否登录 微信
            if (UserHelper.getInstance().hasWechat()) {
                view.navigateToMain();
            } else {
                view.showLoginPage();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public void requestPromotion() {
        isPromotionCompleted = false;
        removeSubscription(mPromotionSubscription);
        // The promotion request is keyed by the current user's md5Phone, so UserHelper must
        // already hold user info here.
        mPromotionSubscription = HttpApiFactory.getPromotionApi().doPromotion(UserHelper.getInstance().getUserInfo().md5Phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PromotionBean>() {
                    @Override
                    public void onNext(PromotionBean bean) {
                        onResult(bean);
                    }

                    public void onResult(PromotionBean bean) {
                        // A present promotion stores true in the preferences and goes straight to
                        // main, skipping the banner; a null bean or absent promotion stores false
                        // and loads the banner, which schedules its own 1000 ms check.
                        if (bean != null && bean.isPresence()) {
                            SpUtils.putBoolean("com.nortevio.silve", "KEY_IS_SAME_JOB", bean.isPresence());
                            view.navigateToMain();
                        } else {
                            SpUtils.putBoolean("com.nortevio.silve", "KEY_IS_SAME_JOB", false);
                            loadSplashImage(NBApplication.getInstance().getAppDeviceId());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // An error is handled like a negative result: flag set, preference false,
                        // then the banner request.
                        isPromotionCompleted = true;
                        SpUtils.putBoolean("com.nortevio.silve", "KEY_IS_SAME_JOB", false);
                        loadSplashImage(NBApplication.getInstance().getAppDeviceId());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        isPromotionCompleted = true;
                    }
                });
        addSubscription(mPromotionSubscription);
        // Promotion gets the longer 2500 ms wait before the fallback check.
        runDelayedCheck("doPromotion");
    }

    /**
     * Sleeps on a background thread, then calls showDefaultSplash once if the completion flag of
     * the request named by from is still false. The delay is 2500 ms only when from equals "doPromotion" exactly; any
     * other value gets 1000 ms.
     */
    private void runDelayedCheck(String from) {
        // 在后台线程延时后再判断一次请求是否完成
        RxThreadUtils.runInBackground(() -> {
            try {
                if ("doPromotion".equals(from)) {
                    Thread.sleep(2500);
                } else {
                    Thread.sleep(1000);
                }
                if ("doPromotion".equals(from) ? !isPromotionCompleted : !isBannerCompleted) {
                    showDefaultSplash();
                }
            } catch (InterruptedException ex) {
                // An interrupted sleep skips the completion check, so no fallback is shown in that
                // case.
                ex.printStackTrace();
            }
            // The lambda has to return a value; null is returned because no result is produced.
            return null;
        });
    }

    public void loadMainConfig() {
        removeSubscription(mainConfigSubscription);
        // The Subscription is created and started by MiniProgramManager; the presenter only tracks
        // it.
        mainConfigSubscription = new MiniProgramManager().fetchQrCode();
        addSubscription(mainConfigSubscription);
    }

    /**
     * 是否开放模拟交易开关
     *
     */
    public void checkSimulateGame(Activity activity) {
        removeSubscription(simulateSubscription);
        simulateSubscription = model.fetchSimTradeTime(activity).subscribe(new ResultSubscriber<Result<SimulateGameTime>>() {

            @Override
            public void onNext(Result<SimulateGameTime> result) {
                onResult(result);
            }

            public void onResult(Result<SimulateGameTime> result) {
                // Null result, non-success code or null data shows the network-error message with
                // false.
                if (result == null || !result.isNewSuccess() || result.data == null) {
                    view.showSimulateResult(false, "网络异常，请稍候再试");
                } else {
                    // Status 0 means open; any other value, e.g. 1, gives
                    // showSimulateResult(false, ""), whose empty message tells a definite "closed"
                    // apart from a network failure.
                    if(result.data.getStatus() == 0) {
                        // 确定开放
                        view.showSimulateResult(true, "");
                    } else {
                        // 确定不开放
                        view.showSimulateResult(false, "");
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                view.showSimulateResult(false, "网络异常，请稍候再试");
            }
        });
        addSubscription(simulateSubscription);
    }
}
