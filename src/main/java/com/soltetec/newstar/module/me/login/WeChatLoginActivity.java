/*
 * Runs the WeChat-only login screen. Once the agreement box is ticked, tapping the WeChat row asks
 * LoginPresenter to start WeChat login, and results come back through the LoginView callbacks.
 * Success can also arrive as a FlagState event on the default EventBus. The activity registers for
 * it in onCreate and unregisters in onDestroy. Closing this screen opens the phone LoginActivity
 * instead of simply going back.
 */
package com.soltetec.newstar.module.me.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nortevio.mvp.framework.presenter.BasePresenter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.event.FlagState;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.base.support.widget.dialog.LoadingDialog;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.webview.WebViewIntents;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.sina.ggt.httpprovider.data.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeChatLoginActivity extends NBBaseActivity implements View.OnClickListener, LoginView {

    private CheckBox agreementCheckBox;
    /**
     * Kept in step by the checkbox listener and read only when the WeChat row is tapped.
     */
    private boolean agreed = false;

    private LoadingDialog loadingDialog;

    private LoginPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, WeChatLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_we_chat);

        EventBus.getDefault().register(this);

        loadingDialog = new LoadingDialog(this);
        initView();
    }

    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    private void initView() {
        findViewById(com.soltetec.kepler.R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.rl_agreement).setOnClickListener(this);
        findViewById(R.id.tv_user_protocol).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(com.soltetec.kepler.R.id.tv_disclaimer).setOnClickListener(this);
        findViewById(R.id.rl_wechat_login).setOnClickListener(this);
        agreementCheckBox = findViewById(R.id.ck_agreement);
        agreementCheckBox.setOnCheckedChangeListener(this::onAgreementChanged);
    }

    private void onAgreementChanged(CompoundButton button, boolean checked) {
        agreed = checked;
    }

    /**
     * Stores the presenter in the field that requestWechatLogin calls through.
     */
    protected LoginPresenter createPresenter() {
        presenter =  new LoginPresenter(this, new LoginService(), this);
        return presenter;
    }

    @Override
    public void showMessage(String message) {
        ToastUtils2.showToast(message);
    }

    @Override
    public void showMessageResId(int messageRes) {
        ToastUtils2.showToast(getResources().getString(messageRes));
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public String getPhone() {
        // This screen has no phone or code inputs, so both getters return null, unlike the empty
        // string LoginActivity returns.
        return null;
    }

    @Override
    public String getVerifyCode() {
        return null;
    }

    @Override
    public void onPhoneBindRequired(User user) {
        loadingDialog.dismiss();
        // The same hand-off as on the phone screen, but this one finishes at once instead of after
        // a delay.
        FreeLoginManager.getInstance().loginWithParams(this, user.token, user.unionid, user.brokerCode);
        finish();
    }

    /**
     * There is no code field or resend timer here, so this callback and resetLoginButton do
     * nothing.
     */
    @Override
    public void onVerifyCodeSent() {
    }

    @Override
    public void resetLoginButton() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.soltetec.kepler.R.id.iv_close:
                // Close swaps back to the phone login screen before finishing this one.
                LoginActivity.start(this);
                finish();
                break;
            case R.id.rl_agreement:
                // Toggling the box fires onAgreementChanged, which updates agreed.
                agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
                break;
            case R.id.tv_user_protocol:
                startActivity(WebViewIntents.userAgreementIntent(this));
                break;
            case R.id.tv_privacy_policy:
                startActivity(WebViewIntents.privacyStatementIntent(this));
                break;
            case com.soltetec.kepler.R.id.tv_disclaimer:
                startActivity(WebViewIntents.disclaimerIntent(this));
                break;
            case R.id.rl_wechat_login:
                // Without agreement, a toast is shown and the case breaks out before any login
                // request.
                if (!agreed) {
                    ToastUtils2.showToast("请先勾选协议");
                    break;
                }
                requestWechatLogin();
                break;
            default:
                break;
        }
    }

    private void requestWechatLogin() {
        presenter.wechatLogin();
    }

    /**
     * Delivered on the main thread, so finishing the activity happens on the UI thread. A
     * FlagState with enabled false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChangeEvent(FlagState state) {
        if (state.enabled) {
            onLoginSuccess();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // Pairs with the register in onCreate, because the default EventBus keeps a reference to
        // each registered subscriber until it is unregistered.
        EventBus.getDefault().unregister(this);
    }
}
