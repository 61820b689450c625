/*
 * Connects LoginActivity to its layout. Each required view is looked up by id in the source view,
 * cast to the field's type and stored in the activity's package-visible fields. Clickable views
 * get a DebouncingOnClickListener that forwards to the matching activity handler. References to
 * the clicked views are kept here so that unbind can later detach every listener and null every
 * field. unbind may run only once; a second call throws.
 */
package com.soltetec.newstar.module.me.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewPhoneClear;
  private View viewGetCode;
  private View viewClose;
  private View viewLogin;
  private View viewUserProtocol;
  private View viewPrivacyPolicy;
  private View viewDisclaimer;
  private View viewWechatLogin;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw, using the given description, when an id is missing from the
    // layout, so the text names the field or method that failed.
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneView'", EditText.class);
    target.codeView = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'codeView'", EditText.class);
    // A view that is both a field and a click target is found once, cast, stored in both places
    // and given its listener.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'getCodeView' and method 'onGetCodeClick'");
    target.getCodeView = Utils.castView(view, R.id.tv_get_code, "field 'getCodeView'", TextView.class);
    this.viewGetCode = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap reaches
    // onGetCodeClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGetCodeClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.kepler.R.id.tv_login, "field 'loginView' and method 'onLoginClick'");
    target.loginView = Utils.castView(view, com.soltetec.kepler.R.id.tv_login, "field 'loginView'", TextView.class);
    this.viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.kepler.R.id.iv_close, "field 'ivClose' and method 'onClose'");
    target.ivClose = Utils.castView(view, com.soltetec.kepler.R.id.iv_close, "field 'ivClose'", ImageView.class);
    this.viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClose(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_clear, "field 'ivPhoneClear' and method 'onPhoneClick'");
    target.ivPhoneClear = Utils.castView(view, R.id.iv_phone_clear, "field 'ivPhoneClear'", ImageView.class);
    this.viewPhoneClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPhoneClick();
      }
    });
    target.rlCheckLayout = Utils.findRequiredViewAsType(source, R.id.rl_agreement, "field 'rlCheckLayout'", RelativeLayout.class);
    target.cbBox = Utils.findRequiredViewAsType(source, R.id.ck_agreement, "field 'cbBox'", CheckBox.class);
    // These three links are click targets only, so they are looked up without a cast and get no
    // field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "method 'onUserProtocolClick'");
    this.viewUserProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserProtocolClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onPrivayPolicyClick'");
    this.viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrivayPolicyClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.kepler.R.id.tv_disclaimer, "method 'onDisclaimerClick'");
    this.viewDisclaimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDisclaimerClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat_login, "method 'onWechatLogin'");
    this.viewWechatLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWechatLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Reads and clears target up front, so a second unbind fails fast instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneView = null;
    target.codeView = null;
    target.getCodeView = null;
    target.loginView = null;
    target.ivClose = null;
    target.ivPhoneClear = null;
    target.rlCheckLayout = null;
    target.cbBox = null;

    // Removing the listeners from the kept views stops them from holding the activity through the
    // target captured by each forwarding listener.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewPhoneClear.setOnClickListener(null);
    viewPhoneClear = null;
    viewUserProtocol.setOnClickListener(null);
    viewUserProtocol = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewDisclaimer.setOnClickListener(null);
    viewDisclaimer = null;
    viewWechatLogin.setOnClickListener(null);
    viewWechatLogin = null;
  }
}
