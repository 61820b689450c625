/*
 * Supplies the free-login module with what it needs from the app: the application object, a config
 * switch, user and device ids, the current user, and entry points to the login and phone-binding
 * screens. Most methods forward to an app helper. The two login calls act only on
 * LanChuangPhoneData payloads, and any other or null payload is dropped without an error, so the
 * caller gets no feedback.
 */
package com.soltetec.newstar.module.arouter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nortevio.support.core.utils.AppInfoUtils;
import com.soltetec.newstar.base.routerService.AppFreeLoginRouterService;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.bind.BindPhoneActivity;
import com.soltetec.newstar.module.me.freelogin.FreeLoginHelper;
import com.soltetec.newstar.module.me.login.LoginActivity;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.provider.bean.FlagBean;
import com.soltetec.newstar.provider.permission.PermissionRequest;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.OnlineConfigUtils;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.httpprovider.data.login.LanChuangPhoneData;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class AppFreeLoginRouterServiceImpl implements AppFreeLoginRouterService {

    @Override
    public Boolean isFreeLoginOpen() {
        // The switch comes from the online config held for the application, not from the caller.
        return OnlineConfigUtils.isFreeLoginOpen(NBApplication.getInstance());
    }

    @Override
    public Application getApplication() {
        return NBApplication.getInstance();
    }

    @Override
    public void startLogin(Context context) {
        LoginActivity.start(context);
    }


    @Override
    public void startBindPhone(Context context, String userInfo, String accessToken, String source) {
        BindPhoneActivity.start(context, userInfo, accessToken, source);
    }

    @Override
    public Observable<Boolean> requestPermissions(String... permissions) {
        // Requests through the application instance rather than a caller activity; the Observable
        // emits the grant result.
        return PermissionRequest.from(NBApplication.getInstance()).request(permissions);
    }


    @Override
    public long getUserId() {
        return DeviceUtils.getUserId();
    }

    @Override
    public String getDeviceId() {
        // Reads the device id from AppInfoUtils, whereas AppRouterServiceImpl.getDeviceId reads it
        // from DeviceUtils.
        return AppInfoUtils.getDeviceId(NBApplication.getInstance());
    }

    @Override
    public void freeLogin(Context context, long clientId, String vendor, Object data, String source) {
        // Forwards to FreeLoginHelper only when data is a LanChuangPhoneData; any other object, or
        // null, does nothing.
        if (data != null && data instanceof LanChuangPhoneData) {
            FreeLoginHelper.passwordFreeLogin(context, clientId, vendor, (LanChuangPhoneData) data, source);
        }
    }

    @Override
    public void startFreeLogin(Activity activity, String source) {
        FreeLoginManager.getInstance().loginWithSource(activity, source);
    }

    @Override
    public void bindPhoneAndLogin(Context context, long timeout, String brokerCode, Object obj, String token, String source, String appId) {
        // Same type gate as freeLogin; the remaining arguments pass through unchanged.
        if (obj != null && obj instanceof LanChuangPhoneData) {
            FreeLoginHelper.bindPhoneAndLogin(context, timeout, brokerCode, (LanChuangPhoneData) obj, token, source, appId);
        }
    }

    @Override
    public void postFlag(boolean forceUpdateFlag) {
        // Wraps the flag in a FlagBean for EventBus subscribers. This is a different event type
        // from the FlagState that LoginUtil posts.
        EventBus.getDefault().post(new FlagBean(forceUpdateFlag));
    }

    @Override
    public User getUser() {
        return UserHelper.getInstance().getUserInfo();
    }

    @Override
    public String getAppPackageName() {
        // A fixed package name, not read from the running context.
        return "com.soltetec.kepler";
    }

    @Override
    public boolean isDebug() {
        // Always false, whatever the build.
        return false;
    }

    /**
     * Empty: nothing is set up here, so the call order does not matter.
     */
    @Override
    public void init(Context context) {

    }
}
