/*
 * Runs the one-tap phone-number login and the phone-binding login against the user API, and hands
 * a successful result to LoginUtil.onLoginSuccess. Each flow keeps its pending request in its own
 * static Subscription and cancels it before starting a new one, so only the latest request of that
 * kind reaches its handlers. On failure both flows show a toast. Binding always returns to the
 * login page, while plain login does so unless the deeplink marks an advert or web page, where it
 * posts FlagBean(false) instead.
 */
package com.soltetec.newstar.module.me.freelogin;

import android.content.Context;
import android.text.TextUtils;

import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.LoginUtil;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.bean.FlagBean;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.login.LanChuangPhoneData;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 一键登录相关工具类
 */
public class FreeLoginHelper {
    /**
     * Pending one-tap login request, cancelled by the next passwordFreeLogin call.
     */
    private static Subscription loginSubscription;
    /**
     * Pending bind request, cancelled by the next bindPhoneAndLogin call.
     */
    private static Subscription bindSubscription;


    // 本机号一键登录，失败时按来源返回登录页或发送事件
    public static void passwordFreeLogin(Context context, long sdkAppId, String appKey, LanChuangPhoneData phoneData, String deeplink) {
        // Cancelling first means a slow earlier response cannot show a toast or navigate after a
        // newer attempt has started.
        unsubscribeQuietly(loginSubscription);
        loginSubscription = HttpApiFactory.getGGTUserInfoApiV2().passwordFreeLogin(sdkAppId, DeviceUtils.getDeviceType(), DeviceUtils.getDeviceName(), appKey, "YOUR_APP_KEY", appKey, phoneData.token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.soltetec.newstar.provider.framework.ResultSubscriber<GGTLoginResult>() {
                    @Override
                    public void onNext(GGTLoginResult result) {
                        handleLoginResult(result);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        ToastUtils2.show("登录失败");
                        // Only the two literal values "click_advpic" and "click_webpage" take the
                        // event path; any other value opens the login page.
                        if (deeplink.equals("click_advpic") || deeplink.equals("click_webpage")) {
                            EventBus.getDefault().post(new FlagBean(false));
                        } else {
                            // 失败就返回登录页
                            FreeLoginManager.getInstance().navigateToLogin(context);
                        }
                    }

                    private void handleLoginResult(GGTLoginResult result) {
                        // Success needs a non-null result reporting isNewSuccess with data
                        // present; anything else falls to the error branch.
                        if (result != null && result.isNewSuccess() && result.data != null) {
                            ToastUtils2.show("登录成功");
                            LoginUtil.onLoginSuccess(result.data, NBApplication.getInstance());
                        } else {
                            String msg = "登录失败";
                            // The server's own message replaces the generic text when it is
                            // non-empty.
                            if (result != null && !TextUtils.isEmpty(result.msg)) {
                                msg = result.msg;
                            }
                            ToastUtils2.show(msg);
                            if (deeplink.equals("click_advpic") || deeplink.equals("click_webpage")) {
                                EventBus.getDefault().post(new FlagBean(false));
                            } else {
                                // 失败就返回登录页
                                FreeLoginManager.getInstance().navigateToLogin(context);
                            }
                        }
                    }
                });
    }

    /**
     * 本机号绑定手机并登录
     */
    public static void bindPhoneAndLogin(Context context, long sdkAppIdLong, String appKey, LanChuangPhoneData phoneData, String appKeySecret, String sign, String deeplink) {
        unsubscribeQuietly(bindSubscription);
        // Unlike passwordFreeLogin, the deeplink is passed into the bind request here and does not
        // change how failures are handled.
        bindSubscription = HttpApiFactory.getGGTUserInfoApiV2()
                .passwordFreeBindPhone(sdkAppIdLong, appKeySecret, sign, deeplink, DeviceUtils.getDeviceType(), DeviceUtils.getDeviceName(), "YOUR_APP_KEY", phoneData.token, appKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.soltetec.newstar.provider.framework.ResultSubscriber<GGTLoginResult>() {
                    @Override
                    public void onNext(GGTLoginResult result) {
                        handleBindResult(result);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        ToastUtils2.show("登录失败");
                        // 失败就返回登录页
                        FreeLoginManager.getInstance().navigateToLogin(context);
                    }

                    private void handleBindResult(GGTLoginResult result) {
                        if (result != null && result.isNewSuccess() && result.data != null) {
                            ToastUtils2.show("登录成功");
                            LoginUtil.onLoginSuccess(result.data, NBApplication.getInstance());
                        } else {
                            String msg = "登录失败";
                            // Two server codes get specific texts: -2117 for an already registered
                            // number and -2107 for an already bound one. Other codes and a null
                            // result keep the generic text.
                            if (result != null && result.code == -2117) {
                                msg = "该手机号已被注册，请更换";
                            } else if (result != null && result.code == -2107) {
                                msg = "该手机号已被绑定，请更换";
                            }
                            ToastUtils2.show(msg);
                            // 失败就返回登录页
                            FreeLoginManager.getInstance().navigateToLogin(context);
                        }
                    }
                });

    }


    /**
     * Does nothing for a null or already cancelled subscription, so it can be called before the
     * first request.
     */
    public static void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
