/*
 * Runs the phone-number login screen. The user types a phone number, asks for an SMS code, types
 * the code, ticks the agreement box and taps login. The work goes to a LoginPresenter, which reads
 * the inputs back through the LoginView getters and answers through the callbacks below. Text
 * watchers turn input lengths into the phoneValid and codeValid flags. updateButtons derives both
 * buttons' enabled state from those flags plus the counting flag, which the 60-second resend timer
 * keeps. Success, close, phone binding and the switch to WeChat all leave through
 * dismissAndFinish, which hides the keyboard before finishing.
 */
package com.soltetec.newstar.module.me.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.mvp.framework.presenter.BasePresenter;
import com.nortevio.support.core.utils.AppUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.base.support.widget.dialog.LoadingDialog;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.webview.WebViewIntents;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;

public class LoginActivity extends NBBaseActivity implements LoginView {

    @BindView(R.id.et_phone)
    EditText phoneView;

    @BindView(R.id.et_verify_code)
    EditText codeView;

    @BindView(R.id.tv_get_code)
    TextView getCodeView;

    @BindView(com.soltetec.kepler.R.id.tv_login)
    TextView loginView;

    @BindView(com.soltetec.kepler.R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.iv_phone_clear)
    ImageView ivPhoneClear;

    @BindView(R.id.rl_agreement)
    RelativeLayout rlCheckLayout;

    @BindView(R.id.ck_agreement)
    CheckBox cbBox;

    /**
     * Mirrors the checkbox and changes only through onAgreementChanged. It is checked when login
     * is tapped, not in updateButtons, so the login button can be enabled while the box is
     * unticked.
     */
    private boolean agreed = false;
    /**
     * Set by the watchers from input length alone. The code counts as valid at 6 or more
     * characters and the phone at 11 or more, so a 10-digit phone keeps login disabled.
     */
    private boolean codeValid;
    private boolean phoneValid;
    private LoadingDialog loadingDialog;

    private CountDownTimer countDownTimer;
    /**
     * True while the resend timer runs. While it is set, updateButtons keeps get-code disabled and
     * leaves the label to the timer's ticks.
     */
    private boolean counting;

    private LoginPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        // Calls UserHelper's logout on every creation, before any input is wired up.
        UserHelper.getInstance().logout();

        initLoginButton();
        initPhoneInput();
        initCodeInput();
        initListeners();
    }

    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    /**
     * Stores the presenter in the field as well as returning it, because the click handlers call
     * presenter directly and need it set before any click.
     */
    protected LoginPresenter createPresenter() {
        presenter =  new LoginPresenter(this, new LoginService(), this);
        return presenter;
    }

    private void initLoginButton() {
        loginView.setText(getString(R.string.login_button));
    }

    private void initPhoneInput() {

        phoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                phoneValid = length >= 11;
                // The clear icon shows only when there is text. Emptying the field through
                // onPhoneClick lands here with length 0 and hides it again.
                ivPhoneClear.setVisibility(length <= 0 ? View.GONE : View.VISIBLE);
                updateButtons();
            }
        });
        phoneView.setFocusable(true);
        phoneView.setFocusableInTouchMode(true);
        phoneView.requestFocus();
        // Asks for the keyboard to be shown on entry so the focused phone field can be typed into
        // at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initCodeInput() {
        codeView.setText("");
        codeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                codeValid = s.length() >= 6;
                updateButtons();
            }
        });
    }

    private void initListeners() {
        findViewById(R.id.rl_login_container).setOnTouchListener(this::onContainerTouch);
        cbBox.setOnCheckedChangeListener(this::onAgreementChanged);
        rlCheckLayout.setOnClickListener(this::toggleAgreement);
    }

    /**
     * Hides the keyboard on any touch in the container and returns false, so the touch is not
     * consumed and still reaches the views beneath.
     */
    private boolean onContainerTouch(View view, MotionEvent e) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        return false;
    }

    private void onAgreementChanged(CompoundButton button, boolean checked) {
        agreed = checked;
    }

    private void toggleAgreement(View view) {
        // Flipping the checkbox fires its change listener, so agreed stays in step whether the row
        // or the box itself is tapped.
        cbBox.setChecked(!cbBox.isChecked());
    }

    private void updateButtons() {
        getCodeView.setEnabled(phoneValid && !counting);
        // The color follows the enabled state set just above: the darker color when tappable, the
        // lighter one when disabled.
        getCodeView.setTextColor(getCodeView.isEnabled() ? getResources().getColor(R.color.color_262E40) : getResources().getColor(R.color.color_D2D4D7));
        if (!counting) {
            getCodeView.setText(getString(R.string.get_verify_code));
        }
        loginView.setEnabled(phoneValid && codeValid);
    }

    @Override
    public void onVerifyCodeSent() {
        // The timer is built once and reused. Calling start() again restarts the full 60 seconds
        // after each successful send.
        if (null == countDownTimer) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the remaining time, so 59,987 ms left shows as
                    // "59s".
                    getCodeView.setText((millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    // Clearing counting before updateButtons lets get-code re-enable and reset its
                    // label, provided the phone is still valid.
                    counting = false;
                    updateButtons();
                }
            };
        }
        // counting must be set before updateButtons so the button is disabled at once, before the
        // first tick arrives.
        counting = true;
        countDownTimer.start();
        // Moves focus to the code field so the code just sent can be typed straight away.
        codeView.requestFocus();
        updateButtons();
    }

    private void resetCountdown() {
        counting = false;
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        updateButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        hideSoftInput();
        // Cancels the timer so no further tick or finish callback touches the views after
        // destruction.
        resetCountdown();
    }


    @OnClick(R.id.iv_phone_clear)
    void onPhoneClick() {
        phoneView.setText("");
    }

    @OnClick(com.soltetec.kepler.R.id.iv_close)
    public void onClose(View v) {
        dismissAndFinish();
    }

    @OnClick(R.id.tv_get_code)
    public void onGetCodeClick(View view) {
        presenter.requestVerifyCode();
    }


    @OnClick(R.id.tv_user_protocol)
    public void onUserProtocolClick(View view) {
        startActivity(WebViewIntents.userAgreementIntent(this));
    }

    @OnClick(R.id.tv_privacy_policy)
    public void onPrivayPolicyClick(View view) {
        startActivity(WebViewIntents.privacyStatementIntent(this));
    }

    @OnClick(com.soltetec.kepler.R.id.tv_disclaimer)
    public void onDisclaimerClick(View view) {
        startActivity(WebViewIntents.disclaimerIntent(this));
    }

    @OnClick(com.soltetec.kepler.R.id.tv_login)
    public void onLoginClick(View view) {
        hideSoftInput();
        // Agreement is enforced here rather than through the button state. Without it, a toast is
        // shown and no request is made.
        if (!agreed) {
            ToastUtils2.showToast("请先勾选协议");
            return;
        }
        presenter.login(this);
        SensorsBaseEvent.onEvent("click_phone_login");
    }

    @OnClick(R.id.iv_wechat_login)
    public void onWechatLogin() {
        // Stops with the wechat_install message when the checked package is not on the device,
        // before any screen switch.
        if (!AppUtils.isAppInstalled(this, "com.tencent.mm")) {
            ToastUtils2.showToast(getResources().getString(R.string.wechat_install));
            return;
        }
        WeChatLoginActivity.start(this);
        SensorsBaseEvent.onEvent("click_wx1_login");
        // This screen is closed after the WeChat screen starts, so going back does not return
        // here.
        dismissAndFinish();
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
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onLoginSuccess() {
        dismissAndFinish();
    }

    // Finishes after a short delay so the keyboard can close first
    private void dismissAndFinish() {
        hideSoftInput();
        // The finish is posted through loginView's handler, so it runs on the UI thread once the
        // 500 ms have passed.
        loginView.postDelayed(this::finishActivity, 500);
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onPhoneBindRequired(User user) {
        // Dismisses the loading dialog first, then passes the user's token, unionid and brokerCode
        // to FreeLoginManager before closing this screen.
        loadingDialog.dismiss();
        FreeLoginManager.getInstance().loginWithParams(this, user.token, user.unionid, user.brokerCode);
        dismissAndFinish();
    }

    @Override
    public String getPhone() {
        // Falls back to an empty string when the view field is null, so the presenter never gets
        // null here.
        return null == phoneView ? "" : phoneView.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return null == codeView ? "" : codeView.getText().toString();
    }

    @Override
    public void resetLoginButton() {
        if (null != codeView) {
            // Clearing the code fires the watcher, which sets codeValid to false and disables
            // login until a new code is typed.
            codeView.setText("");
        }
    }

}
