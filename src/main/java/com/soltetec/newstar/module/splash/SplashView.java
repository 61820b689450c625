/*
 * Callbacks SplashPresenter uses to route the splash screen to login, main or a banner and to
 * report account and simulated-trading checks.
 */
package com.soltetec.newstar.module.splash;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.BannerData;

public interface SplashView extends BaseView {

    void showLoginPage();

    void navigateToMain();

    void showBanner(BannerData bannerData);

    /**
     * 显示门户账号状态、进入模拟交易结果
     */
    void showAuthResult(Boolean result);

    /**
     * 是否有权限进入模拟交易页面
     */
    void showSimulateResult(Boolean isPop, String msg);
}
