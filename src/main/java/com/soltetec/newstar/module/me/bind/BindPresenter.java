/*
 * Checks the phone and code read through BindView2, requests an SMS code, and then submits the
 * bind-and-login request. sendVerifyCode stores the SMS token from a successful reply, and
 * bindPhone later sends it together with the token and union ID given to setLoginParams and the
 * current inputs. Results are observed on the main thread. bindPhone runs after a 350 ms delay
 * that replaces any pending one, and onDestroy cancels both requests and any pending delayed bind.
 */
package com.soltetec.newstar.module.me.bind;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nortevio.support.core.utils.NetworkUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.NBPresenter;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.module.LoginUtil;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.me.login.LoginService;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.PhoneUtils2;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.SmsResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BindPresenter extends NBPresenter<LoginService, BindView2> {

    /**
     * Used for the network availability check and handed to LoginUtil after a successful bind.
     */
    private Context context;
    /**
     * Bound to the looper of the thread that constructs the presenter, so delayed binds run on
     * that thread.
     */
    private Handler handler;
    private Subscription subscription;
    private Subscription smsSubscription;
    private String token;
    private String unionId;
    /**
     * Stays null until a code request succeeds; bindPhone sends whatever value it holds.
     */
    private String smsToken;
    private String brokerCode;

    public BindPresenter(Context context, LoginService model, BindView2 view) {
        super(model, view);
        this.handler = new Handler();
        this.context = context;
    }


    public void setLoginParams(String token, String unionId, String brokerCode) {
        this.token = token;
        this.unionId = unionId;
        this.brokerCode = brokerCode;
    }


    private boolean checkPhone() {
        String phone = view.getPhone();
        // Fails if the number is shorter than 11 characters or PhoneUtils2 rejects it; either case
        // shows the same message.
        if (phone.length() < 11 || !PhoneUtils2.isValidPhone(phone)) {
            view.showMessage(NBApplication.getInstance().getString(R.string.phone_invalid));
            return false;
        }
        return true;
    }

    private boolean checkCode() {
        String code = view.getCode();
        // Any code of four or more characters passes this check.
        if (code.length() < 4) {
            view.showMessage(NBApplication.getInstance().getString(R.string.invalid_verify_code));
            return false;
        }
        return true;
    }

    private boolean validateInputs() {

        // The checks short-circuit, so an invalid phone shows only the phone message.
        return checkPhone() && checkCode();
    }


    public void sendVerifyCode() {
        if (checkPhone()) {
            String phone = view.getPhone();
            smsSubscription = model.requestVerifyCode(phone).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<SmsResult>() {
                        @Override
                        public void onError(ApiException apiException) {
                            super.onError(apiException);
                            // When the device is offline, the network hint is shown instead of any
                            // server message.
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                view.showMessage(R.string.hint_net_exception);
                            } else {
                                if (TextUtils.isEmpty(apiException.getErrorMessage())) {
                                    view.showMessage(R.string.get_verify_code_fail);
                                } else {
                                    view.showMessage(apiException.getErrorMessage());
                                }
                            }
                        }

                        @Override
                        public void onNext(SmsResult smsResult) {
                            // Only code 1 stores the SMS token and starts the countdown; any other
                            // code shows the server's msg.
                            if (smsResult.code == 1) {
                                smsToken = smsResult.token;
                                view.showMessage(NBApplication.getInstance().getString(R.string.login_request_verify_code_success));
                                view.startCountDown();
                            } else {
                                view.showMessage(smsResult.msg);
                            }
                        }
                    });
        }
    }

    public void bindPhone() {
        if (validateInputs()) {
            // Dropping the pending run makes quick repeat taps produce one request. For example,
            // taps at 0 ms and 200 ms lead to a single run at 550 ms.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cancels a bind still in flight, so only the newest result reaches the view.
                    unsubscribeQuietly(subscription);
                    //绑定账号并登录
                    view.showLoading();
                    // The phone and code are read when the delayed run executes, not when the
                    // button was tapped.
                    subscription = model.mergeWechatPhone(token, unionId, view.getPhone(), view.getCode(), smsToken)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<GGTLoginResult>() {
                                @Override
                                public void onError(ApiException exception) {
                                    super.onError(exception);
                                    view.hideLoading();
                                    // The code is cleared after every failure, so the user must
                                    // type it again.
                                    view.clearCode();
                                    if (TextUtils.isEmpty(exception.getErrorMessage())) {
                                        view.showMessage(R.string.bind_failed);
                                    } else {
                                        view.showMessage(exception.getErrorMessage());
                                    }
                                }

                                @Override
                                public void onNext(GGTLoginResult loginResult) {
                                    // Success needs a non-null result, isNewSuccess and non-null
                                    // data. LoginUtil receives the data before onBindSuccess
                                    // closes the screen.
                                    if (loginResult != null && loginResult.isNewSuccess() && loginResult.data != null) {
                                        view.showMessage(NBApplication.getInstance().getString(R.string.bind_success));
                                        view.hideLoading();
                                        LoginUtil.onLoginSuccess(loginResult.data, context);
                                        view.onBindSuccess();

                                    } else {
                                        view.hideLoading();
                                        String msg;
                                        if (loginResult == null) {
                                            msg = NBApplication.getInstance().getString(R.string.bind_failed);
                                        } else if (loginResult.code == -2117) {
                                            // Two result codes get fixed prompts saying the number
                                            // is already registered or already bound and asking
                                            // for another; any other code shows the server's msg.
                                            msg = "该手机号已被注册，请更换";
                                        } else if (loginResult.code == -2107) {
                                            msg = "该手机号已被绑定，请更换";
                                        } else {
                                            msg = loginResult.msg;
                                        }

                                        view.showMessage(msg);
                                        view.clearCode();
                                    }
                                }
                            });
                }
            }, 350);
        }

    }

    private void unsubscribeQuietly(Subscription subscription) {
        // Skips a null subscription or one that has already ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeQuietly(subscription);
        unsubscribeQuietly(smsSubscription);
        // Removes any pending delayed bind so it cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

}
