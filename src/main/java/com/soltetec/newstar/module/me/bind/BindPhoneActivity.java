/*
 * Collects a phone number and SMS code to bind an account that arrives with a token, union ID and
 * broker code, and closes once the bind succeeds. start packs the three values into intent extras,
 * onCreate reads them before the presenter is built, and two text watchers keep the phoneValid and
 * codeValid flags that, with counting, decide which buttons are enabled. Clicks go to
 * BindPresenter, which calls back through BindView2 to show messages, start the 60-second resend
 * countdown, clear the code or finish the screen.
 */
package com.soltetec.newstar.module.me.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.mvp.framework.presenter.BasePresenter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.module.me.login.LoginService;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

/**
 * 绑定手机号页面
 */
public class BindPhoneActivity extends NBBaseActivity implements BindView2 {

    @BindView(R.id.titlebar)
    TitleBar titleBar;
    @BindView(R.id.et_phone)
    EditText phoneView;
    @BindView(R.id.et_verify_code)
    EditText codeView;
    @BindView(R.id.tv_get_code)
    TextView getCodeView;
    @BindView(R.id.tv_bind)
    TextView bindView;
    @BindView(R.id.iv_phone_clear)
    ImageView ivPhoneClear;
    /**
     * Created on the first startCountDown and reused for every later resend.
     */
    private CountDownTimer countDownTimer;
    /**
     * phoneValid, codeValid and counting are written by the watchers and the timer and read only
     * by updateButtons.
     */
    private boolean phoneValid;
    private boolean codeValid;
    private boolean counting;
    private BindPresenter presenter;

    private String token;
    private String unionId;
    private String brokerCode;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * When the context is not an Activity (for example an application context),
     * FLAG_ACTIVITY_NEW_TASK is added because Android needs a task to start the activity in.
     */
    public static void start(Context context, String token, String unionId, String brokerCode) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("intent_token", token);
        intent.putExtra("intent_unionid", unionId);
        intent.putExtra("intent_brokerCode", brokerCode);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs first so that token, unionId and brokerCode are already set when initPresenter
        // copies them into the presenter.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind_phone);
        ButterKnife.bind(this);
        titleBar.setLeftIconAction(this::onBackClick);


        setupPhoneWatcher();
        setupCodeWatcher();
    }


    private void onBackClick(View v){
        finish();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            token = getIntent().getStringExtra("intent_token");
            unionId = getIntent().getStringExtra("intent_unionid");
            brokerCode = getIntent().getStringExtra("intent_brokerCode");
        }

    }

    protected BindPresenter initPresenter() {
        presenter = new BindPresenter(this, new LoginService(), this);
        presenter.setLoginParams(token, unionId, brokerCode);
        return presenter;
    }

    private void setupPhoneWatcher() {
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
                // This is only a length gate for the get-code button; BindPresenter checks the
                // number's format again before sending.
                phoneValid = length >= 11;
                // The clear icon shows while the field holds any text and hides when it is empty.
                ivPhoneClear.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
                updateButtons();
            }
        });
    }


    private void setupCodeWatcher() {
        // The text is reset before the listener is attached, so this reset fires no watcher.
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
                // The bind button needs at least six characters here, plus a valid phone.
                codeValid = s.length() >= 6;
                updateButtons();
            }
        });
    }

    /**
     * Get-code is enabled only for a valid phone with no countdown running, and its label is
     * restored only when not counting so tick labels aren't overwritten. Example: an 11-digit
     * phone and a 5-character code enable get-code but leave bind disabled.
     */
    private void updateButtons() {
        getCodeView.setEnabled(phoneValid && !counting);
        if (!counting) {
            getCodeView.setText(getString(R.string.get_verify_code));
        }
        bindView.setEnabled(phoneValid&&codeValid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing to views after the screen is gone.
        cancelCountDown();
    }

    @Override
    public void startCountDown() {
        if (countDownTimer == null) {
            // Runs 60000 ms with 1000 ms ticks. Calling start again on the reused timer restarts
            // it from the full minute.
            countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division shows whole seconds left, so 59500 ms displays as "59s".
                    getCodeView.setText(millisUntilFinished / 1000L + "s");
                }

                @Override
                public void onFinish() {
                    // Clearing counting lets updateButtons re-enable get-code and put its normal
                    // label back.
                    counting = false;
                    updateButtons();
                }
            };
        }
        counting = true;
        countDownTimer.start();
        updateButtons();
    }

    private void cancelCountDown() {
        counting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        updateButtons();
    }

    @OnClick(R.id.iv_phone_clear)
    void onPhoneClearClick() {
        if (phoneView != null) {
            phoneView.setText("");
        }
    }

    @OnClick(R.id.tv_get_code)
    public void onGetCodeClick(View v) {
        // Validation and the request both happen in the presenter, not here.
        presenter.sendVerifyCode();
    }

    @OnClick(R.id.tv_bind)
    public void onLoginClick(View view) {

        presenter.bindPhone();
    }


    @Override
    public void showMessage(String message) {
        ToastUtils2.showToast(message);

    }

    @Override
    public void showMessage(int resId) {
        ToastUtils2.showToast(getResources().getString(resId));
    }

    @Override
    public void onBindSuccess() {
        finish();
    }


    @Override
    public String getPhone() {
        // Returns "" rather than failing once the views have been unbound.
        return phoneView == null ? "" : phoneView.getText().toString();
    }

    @Override
    public String getCode() {
        return codeView == null ? "" : codeView.getText().toString();
    }

    @Override
    public void clearCode() {
        if (codeView != null) {
            codeView.setText("");
        }
    }
}
