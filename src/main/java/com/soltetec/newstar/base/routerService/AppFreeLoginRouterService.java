/*
 * Declares what the one-key login flow needs from the app module. Callers obtain an implementation
 * through ARouter, since the interface extends IProvider.
 */
package com.soltetec.newstar.base.routerService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sina.ggt.httpprovider.data.User;

import rx.Observable;

/**
 * Router service the app module provides at "/appModule/service/appFreeLoginService" for the
 * one-key login flow: login pages, the login calls, permissions and app data.
 */
public interface AppFreeLoginRouterService extends IProvider {

    /**
     * A boxed Boolean, so an implementation may return null.
     */
    Boolean isFreeLoginOpen();

    Application getApplication();

    void startLogin(Context context);

    void startBindPhone(Context context, String userInfo, String accessToken, String source);

    /**
     * The grant result arrives as an rx Observable of Boolean rather than as a return value.
     */
    Observable<Boolean> requestPermissions(String... permissions);

    long getUserId();

    String getDeviceId();

    void freeLogin(Context context, long clientId, String vendor, Object data, String source);

    void startFreeLogin(Activity activity, String source);

    void bindPhoneAndLogin(Context context, long timeout, String brokerCode, Object obj, String token, String source, String appId);

    void postFlag(boolean forceUpdateFlag);

    User getUser();

    String getAppPackageName();

    boolean isDebug();
}
