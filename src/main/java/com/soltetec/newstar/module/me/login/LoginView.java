package com.soltetec.newstar.module.me.login;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.User;

/**
 * The login screens (phone code and WeChat) as LoginPresenter drives them.
 */
public interface LoginView extends BaseView {

    String getPhone();

    String getVerifyCode();

    void showMessage(String message);

    void showMessageResId(int messageRes);

    void showLoading();

    void hideLoading();

    /** The code was sent; the screen starts its countdown. */
    void onVerifyCodeSent();

    /** The login failed; the code is entered again. */
    void resetLoginButton();

    void onLoginSuccess();

    /** The account has no phone yet and must bind one before the login completes. */
    void onPhoneBindRequired(User user);
}
