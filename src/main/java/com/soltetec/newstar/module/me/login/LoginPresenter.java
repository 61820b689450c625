/*
 * Runs the login screen's phone-and-code login and its WeChat login, feeding a LoginView on the
 * main thread. requestVerifyCode stores the server's SMS token, and login sends it back with the
 * typed code. For that reason a code request has to succeed before a phone login can match. Both
 * login paths share loginSubscription, so starting one cancels any login still in flight. Server
 * results go through one LoginSubscriber, whose wechat flag is the only difference between the
 * paths. WeChat login creates a ShareSdkHandler on first use, and its onUserInfo callback starts
 * the server login.
 */
package com.soltetec.newstar.module.me.login;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.support.core.utils.NetworkUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.provider.framework.NBPresenter;
import com.soltetec.newstar.module.LoginUtil;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.provider.sharesdk.ShareSdkHandler;
import com.soltetec.newstar.provider.sharesdk.WechatUserInfo;
import com.soltetec.newstar.support.utils.PhoneUtils2;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.SmsResult;
import com.sina.ggt.httpprovider.data.User;

import cn.sharesdk.framework.Platform;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Logs in with the phone and an SMS code, or with WeChat. A WeChat account without a phone is
 * handed to the view to bind one; every other successful login goes through LoginUtil.
 */
public class LoginPresenter extends NBPresenter<LoginService, LoginView> {

    /**
     * Used for the ShareSdkHandler, the network check in showError and WeChat login results. Phone
     * login uses the Context passed to login instead.
     */
    private final Context context;
    /** The token of the last code sent, checked by the server with the code. */
    private String smsToken;
    /**
     * The code request in flight. Cancelling it before a new one keeps an older response from
     * overwriting smsToken.
     */
    private Subscription codeSubscription;
    private Subscription loginSubscription;
    /**
     * Created on the first wechatLogin and kept, so the listener is registered once.
     */
    private ShareSdkHandler shareSdkHandler;

    public LoginPresenter(Context context, LoginService model, LoginView view) {
        super(model, view);
        this.context = context;
    }

    public void requestVerifyCode() {
        String phone = view.getPhone();
        // An empty or invalid phone shows phone_invalid and sends nothing.
        if (TextUtils.isEmpty(phone) || !PhoneUtils2.isValidPhone(phone)) {
            view.showMessageResId(R.string.phone_invalid);
            return;
        }
        unsubscribe(codeSubscription);
        codeSubscription = model.requestVerifyCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<SmsResult>() {
                    @Override
                    public void onNext(SmsResult smsResult) {
                        // Only code 1 counts as sent.
                        if (smsResult.code == 1) {
                            smsToken = smsResult.token;
                            view.showMessageResId(R.string.login_request_verify_code_success);
                            view.onVerifyCodeSent();
                        } else {
                            view.showMessage(smsResult.msg);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The subscriber's own error handling runs first, then the message is
                        // picked by showError with get_verify_code_fail as fallback.
                        super.onError(e);
                        showError(e, R.string.get_verify_code_fail);
                    }
                });
        addSubscription(codeSubscription);
    }

    public void login(Context context) {
        String phone = view.getPhone();
        // Only the phone is checked. smsToken is whatever the last successful code request stored,
        // and null before any.
        String code = view.getVerifyCode();
        if (TextUtils.isEmpty(phone) || !PhoneUtils2.isValidPhone(phone)) {
            view.showMessageResId(R.string.phone_invalid);
            return;
        }
        // LoginSubscriber hides this loading in both onNext and onError.
        view.showLoading();
        unsubscribe(loginSubscription);
        loginSubscription = model.loginWithSms(phone, code, smsToken, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(context, false));
        addSubscription(loginSubscription);
    }

    /**
     * Asks WeChat for the user, then logs in with what it gives.
     */
    public void wechatLogin() {
        // Later calls skip this block and reuse the handler and its listener.
        if (shareSdkHandler == null) {
            shareSdkHandler = ShareSdkHandler.create(context);
            shareSdkHandler.init();
            shareSdkHandler.setListener(new ShareSdkHandler.ResultCallback() {
                @Override
                public void onAuthorized(Platform platform) {
                }

                @Override
                public void onMessage(String message) {
                    // Ends the loading shown by wechatLogin, since no server login follows.
                    view.hideLoading();
                    view.showMessage(message);
                }

                @Override
                public void onUserInfo(WechatUserInfo userInfo) {
                    // Loading stays shown until LoginSubscriber hides it after the server answers.
                    loginWithWechat(userInfo);
                }
            });
        }
        view.showLoading();
        shareSdkHandler.loginWechat();
    }

    private void loginWithWechat(WechatUserInfo info) {
        // Cancels any phone or WeChat login still running, because both share this subscription.
        unsubscribe(loginSubscription);
        loginSubscription = model.loginWithWechat(info.token, info.openId, 0L, "", info.nickName,
                info.headImgUrl, info.sex, info.city, info.province)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(context, true));
        addSubscription(loginSubscription);
    }

    private void showError(ApiException e, int fallbackRes) {
        // No network wins over any server message. Otherwise a null error or empty message gives
        // the fallback, e.g. get_verify_code_fail for a code request. Else the server's own
        // message is shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showMessageResId(R.string.hint_net_exception);
        } else if (e == null || TextUtils.isEmpty(e.getErrorMessage())) {
            view.showMessageResId(fallbackRes);
        } else {
            view.showMessage(e.getErrorMessage());
        }
    }

    private void unsubscribe(Subscription subscription) {
        // Skips the null of the first call and subscriptions that already finished.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * The wechat flag turns on the phone-binding check. Otherwise both login paths handle results
     * alike.
     */
    private class LoginSubscriber extends ResultSubscriber<GGTLoginResult> {
        private final Context loginContext;
        private final boolean wechat;

        LoginSubscriber(Context loginContext, boolean wechat) {
            this.loginContext = loginContext;
            this.wechat = wechat;
        }

        @Override
        public void onNext(GGTLoginResult result) {
            view.hideLoading();
            // Success needs a non-null result, isNewSuccess and data. Anything else falls to the
            // failure branch.
            if (result != null && result.isNewSuccess() && result.data != null) {
                User user = result.data;
                // A WeChat account must have a phone before its login completes.
                if (wechat && TextUtils.isEmpty(user.getMd5Phone())) {
                    view.onPhoneBindRequired(user);
                    return;
                }
                LoginUtil.onLoginSuccess(user, loginContext);
                view.onLoginSuccess();
            } else {
                // The server's msg is shown, or me_login_failed when the result is null or msg is
                // empty. The button is reset so the user can retry.
                view.showMessage(result == null || TextUtils.isEmpty(result.msg)
                        ? loginContext.getString(R.string.me_login_failed) : result.msg);
                view.resetLoginButton();
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            // Hides loading and resets the button before the message, matching the failure branch
            // of onNext.
            view.hideLoading();
            view.resetLoginButton();
            showError(e, R.string.me_login_failed);
        }
    }
}
