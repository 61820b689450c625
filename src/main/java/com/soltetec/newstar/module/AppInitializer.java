package com.soltetec.newstar.module;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteMapCache;
import com.liulishuo.filedownloader.FileDownloader;
import com.mob.MobSDK;
import com.nortevio.library.onlineconfig.OnlineConfigManager;
import com.nortevio.logutil.Logger;
import com.soltetec.keyvaluestore.NamedKeyValueStore;
import com.soltetec.newstar.base.provider.framework.WorkerThreadWrapper;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.webview.WebViewLoadSourceService;
import com.soltetec.newstar.provider.channel.ChannelHelper;
import com.soltetec.newstar.provider.framework.ForegroundMonitor;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.PhoneUtils2;
import com.soltetec.newstar.support.utils.UserProtocolKt;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.ParameterGetter;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up of the app, in the steps the application and the splash screen take: the key-value
 * stores, the app module (router, request parameters, channel, online config, worker thread),
 * the background services, and the SDKs that may run only once the user accepted the privacy
 * terms.
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    /** Channel used until one is read from the installed package. */
    private static final String DEFAULT_CHANNEL = "0";

    private boolean deferredDone;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * The key-value stores. SpUtils reaches the application through the router's app services, so
     * the router is set up here with the stores, before anything reads a stored value.
     */
    public void initStorage(Application application) {
        MMKV.initialize(application);
        NamedKeyValueStore.init(application);
        RouteMapCache.register(application);
        ARouter.init(application);
    }

    /**
     * The app module: request parameters for every API, the channel, the kept online config and
     * the worker thread. The SDKs follow at once when the privacy terms were accepted before;
     * otherwise the splash screen starts them after the user accepts.
     */
    public void initAppModule(NBApplication application) {
        ChannelHelper.initChannel(application, DEFAULT_CHANNEL);
        HttpApiFactory.init(new AppParameterGetter());
        OnlineConfigManager.getInstance().init(application);
        application.frameworkHelper = new WorkerThreadWrapper();
        application.frameworkHelper.start();
        if (UserProtocolKt.isUserProtocolAccepted()) {
            initDeferred(application);
        }
    }

    /**
     * Services that run for the whole session: the foreground monitor and the push client id
     * upload.
     */
    public void startBackgroundServices(Context context) {
        ForegroundMonitor.start();
        UserHelper.registerPushClient();
    }

    /**
     * Starts the service that fetches the web pages' local resources.
     */
    public void startWebViewService(Context context) {
        FileDownloader.setup(context);
        try {
            context.startService(new Intent(context, WebViewLoadSourceService.class));
        } catch (IllegalStateException e) {
            // Not allowed while the app is in the background; the next start fetches them.
            Logger.warn("WebViewLoadSourceService not started: " + e.getMessage());
        }
    }

    /**
     * Modules that need the phone-state permission: the one-tap login.
     */
    public void initModuleBridge(Context context) {
        FreeLoginManager.getInstance().initSdk();
    }

    /**
     * The SDKs that may only start after the privacy terms were accepted: analytics and share. Runs
     * once.
     */
    public synchronized void initDeferred(Application application) {
        if (deferredDone) {
            return;
        }
        deferredDone = true;
        SensorsDataHelper.init(application, PhoneUtils2.getChannel(application), null, true,
                new SensorsDataHelper.SensorsDataInfoLister() {
                    @Override
                    public int getSensorUserType() {
                        return UserHelper.getInstance().getUserType();
                    }

                    @Override
                    public String getUserId() {
                        return String.valueOf(DeviceUtils.getUserId());
                    }

                    @Override
                    public String getAppVersion() {
                        return DeviceUtils.getAppVersion();
                    }

                    @Override
                    public String getBusinessType() {
                        return DeviceUtils.getAppCode();
                    }

                    @Override
                    public String getOaid() {
                        return NBApplication.getInstance().getOaid();
                    }
                });
        MobSDK.init(application);
    }

    /**
     * Registers the current user's id and type with the analytics, so later events carry them.
     */
    public void setSensorsSuperProperties() {
        NBApplication application = NBApplication.getInstance();
        SensorsDataHelper.refreshSuperProperties(application, "uid", String.valueOf(DeviceUtils.getUserId()));
        SensorsDataHelper.refreshSuperProperties(application, "user_type", UserHelper.getInstance().getUserType());
    }

    /**
     * Prepares the feedback SDK before its page opens. The feedback service's stand-in needs no
     * set-up, so there is nothing to prepare.
     */
    public void initFeedback() {
    }

    /**
     * After a login: asks whether the user has opened an account in the trading game and keeps the
     * answer where the game reads it (logout clears it).
     */
    public void queryOpenAccount() {
        if (!UserHelper.getInstance().isLogin()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", DeviceUtils.getActivityId(null));
        map.put("serverId", DeviceUtils.getServerId());
        HttpApiFactory.getNewStockApi().getUserJoinTradeGame(map)
                .subscribe(new ResultSubscriber<Result<Boolean>>() {
                    @Override
                    public void onNext(Result<Boolean> result) {
                        boolean opened = result != null && result.isNewSuccess() && result.data != null && result.data;
                        SpUtils.putBoolean("mmkv_file_name_game", "has_apply_game", opened);
                    }
                });
    }

    /**
     * The parameters every request carries, read from the current user and device at each request.
     */
    private static class AppParameterGetter implements ParameterGetter {

        @Override
        public String getToken() {
            return UserHelper.getInstance().getToken();
        }

        @Override
        public String getIMSI() {
            return "";
        }

        @Override
        public String getAppVersion() {
            return DeviceUtils.getAppVersion();
        }

        @Override
        public String getAppCode() {
            return DeviceUtils.getAppCode();
        }

        @Override
        public String getIMEI() {
            return DeviceUtils.getImei(NBApplication.getInstance());
        }

        @Override
        public String getOAID() {
            return NBApplication.getInstance().getOaid();
        }

        @Override
        public String getService() {
            return String.valueOf(DeviceUtils.getServerId());
        }

        @Override
        public String getPhone() {
            String phone = UserHelper.getInstance().getUserInfo().md5Phone;
            return TextUtils.isEmpty(phone) ? "" : phone;
        }

        @Override
        public int getUserType() {
            return UserHelper.getInstance().getUserType();
        }

        @Override
        public String getUid() {
            return String.valueOf(DeviceUtils.getUserId());
        }

        @Override
        public String getDeviceToken() {
            return DeviceUtils.getDeviceToken();
        }

        @Override
        public String getMarketType() {
            return "";
        }
    }
}
