/*
 * Callbacks BindPresenter uses to read the phone and code inputs and drive the screen;
 * BindPhoneActivity implements them.
 */
package com.soltetec.newstar.module.me.bind;

import com.nortevio.mvp.framework.view.BaseView;

public interface BindView2 extends BaseView {
    String getPhone();

    String getCode();

    void clearCode();

    void showMessage(String message);

    void showMessage(int resId);

    void hideLoading();

    void showLoading();

    void startCountDown();

    void onBindSuccess();
}
