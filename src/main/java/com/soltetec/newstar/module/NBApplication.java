/*
 * Sets up the Android application process: it publishes itself as a static singleton and installs
 * global handlers, and only in the main process does it start storage, device IDs, sockets,
 * quotation, chart settings and contract loading, in a fixed order inside onCreate.
 * ActivityTracker callbacks drive two lifecycles. One is a delayed socket disconnect that is
 * undone when the app returns to the foreground; the other is the floating playback window. Static
 * fields (device ID, OAID, flags) and public instance fields hold state that other code reads
 * through getInstance(), which returns null until onCreate has run.
 */
package com.soltetec.newstar.module;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.http.HttpResponseCache;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.nortevio.appframework.CurrentActivityAware;
import com.nortevio.support.core.utils.AppInfoUtils;
import com.nortevio.domain.DomainUtil;
import com.nortevio.chart.config.ChartConfig;
import com.nortevio.chart.index.IndexConfig;
import com.nortevio.logutil.Logger;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.quotation.ConnectResult;
import com.nortevio.stock.chart.loader.ChartDataLoader;
import com.nortevio.support.core.utils.ToastUtils;
import com.lorneza.data.Stock;
import com.lorneza.db.StockDao;
import com.lorneza.socketprovider.SocketProvider;
import com.futures.Contract.data.ContractCallback;
import com.futures.Contract.data.ContractRepository;
import com.futures.Contract.data.ContractStore;
import com.futures.Contract.data.RealmInitializer;
import com.futures.Contract.model.ContractDetail;
import com.futures.Contract.model.ContractInfo;
import com.hyphenate.im.chat.ApplicationHolder;
import com.opensource.svgaplayer.SVGAParser;
import com.soltetec.newstar.active.gamesupport.GameSupportFacade;
import com.soltetec.newstar.base.provider.framework.ActivityTracker;
import com.soltetec.newstar.base.provider.framework.WorkerThreadWrapper;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.base.support.util.oaid.OaidUtils;
import com.soltetec.newstar.module.contact.ChartContractProvider;
import com.soltetec.newstar.module.contact.quotation.QuotationClient;
import com.soltetec.newstar.module.contact.quotation.QuotationConfig;
import com.soltetec.newstar.module.contact.sync.ContractLoader;
import com.soltetec.newstar.module.contact.sync.ContractSyncHelper;
import com.soltetec.newstar.module.game.GameModuleImpl;
import com.soltetec.newstar.module.market.QuoteSocketListener;
import com.soltetec.newstar.module.market.QuoteChartDataSource;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.message.im.ImServiceFactory;
import com.soltetec.newstar.provider.channel.ChannelHelper;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.provider.receiver.NetworkBroadcastReceiver;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.DimensionUtils;
import com.soltetec.newstar.support.utils.EnvUtils;
import com.soltetec.newstar.support.utils.RxThreadUtils;
import com.soltetec.newstar.support.utils.SocketConnectionManager;
import com.soltetec.newstar.support.utils.oaid.OaidListener;
import com.soltetec.newstar.support.widget.recyclerview.SmartRefreshHeader;
import com.soltetec.newstar.support.window.FloatWindowManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.PromotionBean;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.realm.exceptions.RealmError;
import io.realm.internal.IOException;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

/**
 * App global application
 */
public class NBApplication extends Application implements CurrentActivityAware,
        ActivityTracker.ForegroundCallback, ActivityTracker.ForegroundListener {

    static {
        // The static block runs when the class loads, before attachBaseContext and onCreate, so
        // every SmartRefreshLayout in any process gets this header by default.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            return new SmartRefreshHeader(context);
        });

        // 全局 RxJava 异常处理
        RxJavaPlugins.setErrorHandler(e -> {
            // With a handler installed, RxJava errors that cannot be delivered to a subscriber
            // come here and are logged, instead of going to the thread's uncaught-exception
            // handler.
            logRxError(e);
        });
        // Initialised at class load so that readers never see null before anything else writes it.
        sharedValue = "";
        windowSuppressed = false;
    }

    private static void logRxError(Throwable e) throws Exception {
        Logger.error("RxJava catch global exception", e);
    }


    public static int launchState = -1;

    public static String sharedValue;

    public static boolean windowSuppressed;

    public MarketStatus marketStatus;//当前证券市场开盘与否状态
    public WorkerThreadWrapper frameworkHelper;

    public HashSet<String> hsgtCodes = new HashSet<>();
    public HashSet<String> notHsgtCodes = new HashSet<>();

    private boolean inForeground = false;
    /**
     * Set by backgroundTask when it disconnects and cleared on return to the foreground, so a
     * reconnect happens only if the disconnect actually ran.
     */
    private boolean needsResume;
    /**
     * Created while the Application is constructed on the main thread, so backgroundTask and the
     * delayed exit in loadContracts run on the main looper.
     */
    private final Handler handler = new Handler();
    private String channelName = "";

    /**
     * Filled lazily by getAppDeviceId; volatile makes the write visible to other threads, though
     * concurrent first calls may each compute it and the last write stays.
     */
    private static volatile String deviceId = "";

    private static String oaid = "";

    private static String validIds = "";

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public boolean isInForeground() {
        return this.inForeground;
    }

    public static NBApplication app;

    /**
     * Returns null until onCreate has assigned app.
     */
    public static NBApplication getInstance() {
        return app;
    }

    /**
     * 获取设备码. Not named getDeviceId: Context has its own getDeviceId() (an int) from API 34.
     *
     * @return 返回设备ID
     */
    @NonNull
    public String getAppDeviceId() {
        // An empty value also triggers the lookup, so if AppInfoUtils returns an empty string,
        // every call queries again.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppInfoUtils.getDeviceId(NBApplication.getInstance());
        }
        return deviceId;
    }

    public String getChannelName() {
        if (TextUtils.isEmpty(channelName)) {
            channelName = DeviceUtils.readChannelName(this);
        }
        return channelName;
    }

    /**
     * 获取OAID
     *
     * @return 返回OAID
     */
    @NonNull
    public String getOaid() {
        return oaid;
    }


    public Stock resolveStock(Stock stock) {
        // Relies on the DAO returning a non-null record. If the local record has no exchange but
        // the incoming stock has one, the incoming fields are copied into the local record; the
        // local object is returned in every case.
        Stock localStock = StockDao.getInstance().query(stock);
        if (TextUtils.isEmpty(localStock.exchange) &&
            !TextUtils.isEmpty(stock.exchange)) {
            localStock.copy(stock);
        }
        return localStock;
    }

    /**
     * Held weakly so that the application does not keep a finished activity in memory.
     */
    public WeakReference<Activity> activityRef;

    private final BroadcastReceiver networkReceiver = new NetworkBroadcastReceiver();
    private boolean forceFlag = false;

    public boolean isForceFlag() {
        return forceFlag;
    }

    public void setForceFlag(boolean forceFlag) {
        this.forceFlag = forceFlag;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        long start = System.currentTimeMillis();
        // Must run here, before any class from a secondary dex file is loaded; the elapsed
        // milliseconds are logged.
        MultiDex.install(this);
        Logger.debugTag("use time", "MultiDex.install: " + (System.currentTimeMillis() - start));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that the init steps below, and anything they call through
        // getInstance(), see this instance.
        app = this;
        ApplicationHolder.context = this;
        // The game supporter and the IM service are set up in every process; the block below runs
        // only in the main process.
        initGameSupporter();
        ApplicationHolder.imSrv = ImServiceFactory.getService();
        if (isMainProcess()) {
            long start = System.currentTimeMillis();
            Logger.setDebug(false);
            AppInitializer.getInstance().initStorage(this);
            initOaid();
            AppInitializer.getInstance().initAppModule(this);
            Logger.debugTag("use time", "app init : " + (System.currentTimeMillis() - start));
            registerNetworkReceiver();
            //Activity前后台
            ActivityTracker.getInstance(this).clearListeners();
            ActivityTracker.getInstance(this).addListener(this);
            ActivityTracker.getInstance(this).setForegroundListener(this);

            DimensionUtils.getInstance(this).setDesignSize(375, 667);
            ChartConfig.init();
            ChartConfig.setContractProvider(new ChartContractProvider());
            initNetworkServices();
            // Realm is initialised before loadContracts because the contract query there runs
            // against Realm, which is why its error path checks for RealmError.
            initRealm();

            subscribeQuotation();
            initChartColors();
            //加载合约
            loadContracts();
        }

        // This line and the HTTP cache below also run in secondary processes.
        SVGAParser.Companion.shareParser().init(this);

        // 初始化缓存
        File cacheFile = new File(app.getCacheDir(), "http");
        try {
            // Caches HttpURLConnection responses under cacheDir/http, with a limit of
            // 128*1024*1024 = 134,217,728 bytes; if installation fails, it is logged and the app
            // runs without the cache.
            HttpResponseCache.install(cacheFile, 128 * 1024 * 1024);
        } catch (Exception e) {
            Logger.warn("SVGAParser-error");
        }
    }

    /**
     * 初始化网络服务
     */
    private void initNetworkServices() {
        // 初始化Socket
        SocketProvider.getInstance().addMsgListener(new QuoteSocketListener());
        SocketProvider.getInstance().connect(DomainUtil.backendHost("quotes.example"), DomainUtil.backendPort(9900, 2));
        SocketConnectionManager.getInstance().connectDefault();
        ChartDataLoader.setDataSource(new QuoteChartDataSource());
    }

    private void initGameSupporter() {
        GameSupportFacade.setSupporter(new GameModuleImpl());
    }

    public void requestPromotion() {
        // Assumes a logged-in user whose info is non-null; a null response leaves the stored flag
        // unchanged.
        HttpApiFactory.getPromotionApi().doPromotion(UserHelper.getInstance().getUserInfo().md5Phone)
                .subscribe(new ResultSubscriber<PromotionBean>() {
                    @Override
                    public void onNext(PromotionBean promotionBean) {
                        if (promotionBean != null) {
                            SpUtils.saveBoolean("com.nortevio.silve", "KEY_IS_SAME_JOB", promotionBean.isPresence());
                        }
                    }
                });
    }

    private void initOaid() {
        // A previously saved OAID takes the fast path: it is used at once and no async request
        // starts.
        String key = OaidUtils.getOaid();
        if (!TextUtils.isEmpty(key)) {
            oaid = key;
            refreshSensorsProperties();
            return;
        }
        OaidListener oaidListener = new OaidListener(new OaidListener.OaidCallback() {
            @Override
            public void onOaidReceived(String ids) {
                validIds = ids;
                Logger.infoTag("NBApplication", "onIdsAvalid :" + ids);
            }

            @Override
            public void onVaidReceived(String newOaid) {
                // Saving it lets the next launch take the fast path in initOaid; the analytics
                // property is refreshed before the event is tracked, so the event carries the new
                // value.
                oaid = newOaid;
                OaidUtils.saveOaid(newOaid);
                refreshSensorsProperties();
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withElementContent("oaid")
                        .withParam("oaid", TextUtils.isEmpty(oaid) ? "" : oaid)
                        .track();
                Logger.infoTag("NBApplication", "newOAID :" + newOaid);
            }
        });
        oaidListener.startOaidRequest(this);
    }

    private void refreshSensorsProperties() {
        // Registers the OAID as a property that later analytics events include automatically.
        SensorsDataHelper.refreshSuperProperties(this, "oaid", oaid);
    }

    private boolean isMainProcess() {
        String processName = getProcessName(this);
        // For package p, the names p and null or empty count as main, while p:remote does not.
        return TextUtils.isEmpty(processName) || !processName.startsWith(getPackageName() + ":");
    }

    private String getProcessName(Context context) {
        try {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            // If this returns null, the loop throws a NullPointerException, which the catch below
            // logs; the method then returns null, and isMainProcess treats that as the main
            // process.
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == pid) return info.processName;
            }
        } catch (Exception e) {
            Logger.logException(e);
        } catch (Error e) {
            Logger.errorMessage(e.getMessage());
        }
        return null;
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated environments, never on production devices, so
        // no cleanup belongs here.
        super.onTerminate();
    }

    private void registerNetworkReceiver() {
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void setCurrentActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void clearCurrentActivity(Activity activity) {
        // Clears the reference whatever activity is passed, even if a different activity is
        // current.
        activityRef = null;
    }

    public Activity getCurrentActivity() {
        // Reading the field once into a local keeps a concurrent clear between the null check and
        // get() from causing a NullPointerException.
        WeakReference<Activity> ref = activityRef;
        return ref != null ? ref.get() : null;
    }

    @Override
    public void onForeground2() {
        Logger.info("----onBecameForeground----");
        // Returning within the delay cancels the pending disconnect, so the socket stays
        // connected.
        handler.removeCallbacks(backgroundTask);
        if (needsResume) {
            needsResume = false;
            SocketProvider.getInstance().startConnect();
        }
    }

    @Override
    public void onBackground2() {
        Logger.info("----onBecameBackground----");
        // Schedules backgroundTask 300000 ms (5 minutes) later; onForeground2 removes it if the
        // app comes back first.
        handler.postDelayed(backgroundTask, 300000);//5分钟之后断开
    }

    @Override
    public void onForeground() {
        // Playback resumes only when windowSuppressed is false and the player is not paused.
        // onBackground stops it unconditionally.
        if (!com.lzx.starrysky.manager.MusicManager.getInstance().isPaused() && !windowSuppressed) {
            FloatWindowManager.getInstance().resumeFloatPlayback();
        }
    }

    @Override
    public void onBackground() {
        FloatWindowManager.getInstance().stopFloatPlayback();
    }


    private final Runnable backgroundTask = new Runnable() {
        @Override
        public void run() {
            // The flag is set before disconnecting, so the next onForeground2 reconnects.
            needsResume = true;
            SocketProvider.getInstance().disconnect();
        }
    };

    private void subscribeQuotation() {
        // The config gets true whenever EnvUtils does not report a test server.
        QuotationClient.getInstance().init(this, new QuotationConfig(!EnvUtils.isTestServer()));
        // The connection result is only logged; the Disposable is not kept, so this subscription
        // is never cancelled here.
        QuotationClient.getInstance().connect(0).subscribe(new Observer<ConnectResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ConnectResult result) {
                Logger.debug("socket connect, onNext");
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug("socket connect, onError" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initRealm() {
        try {
            // The catch takes Realm's internal IOException, not java.io.IOException; any other
            // exception propagates out of onCreate.
            RealmInitializer.init(this);
        } catch (IOException e) {
            Logger.error("Realm初始化失败", e);
        }
    }

    private void initChartColors() {
        int ma5 = Color.parseColor("#e0e0e0");
        int ma10 = Color.parseColor("#da8955");
        // The two parsed colours go into the AVG index's colour array in this order.
        IndexConfig.get("AVG").setColors(new int[]{ma5, ma10});
    }

    /**
     * 加载本地存储的合约，没有时创建默认合约
     */
    public void loadContracts() {
        if (UserHelper.getInstance().isLogin()) {
            // Remote sync runs only for a logged-in user and passes no callback, so its outcome is
            // not observed; it runs alongside the local query below.
            ContractSyncHelper.sync((ContractCallback) null);
        }

        // 从数据库读取已存储的合约数据
        RxThreadUtils.Companion.createBackgroundObservable(
                () -> ContractStore.getInstance().queryContracts())
                .subscribe(new DisposableObserver<List<ContractInfo>>() {
            @Override
            public void onNext(List<ContractInfo> contracts) {
                // Only a null or empty result seeds defaults; a non-empty list leaves the stored
                // contracts as they are.
                if (contracts == null || contracts.size() == 0) {
                    // 数据库没有存储合约数据
                    initDefaultContracts();
                }
            }

            /**
             * 读取失败时的处理
             *
             * @param e 异常对象
             */
            @Override
            public void onError(Throwable e) {
                // 存储空间不足，提示并退出
                if (e instanceof RealmError && getAvailableStorage() < 20 * 1024 * 1024) {
                    // Exits only when both conditions hold: a RealmError, and free space below
                    // 20*1024*1024 = 20,971,520 bytes. The 3500 ms delay leaves time to show the
                    // toast before System.exit.
                    ToastUtils.showToast(getInstance(), "存储空间不足，请清理空间！");
                    // 退出应用
                    handler.postDelayed(() -> System.exit(0), 3500);
                } else {
                    // Any other read failure falls back to the defaults, and errors from that
                    // fallback are discarded.
                    try {
                        initDefaultContracts();
                    } catch (Exception ignore) {
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 创建默认的存储合约
     */
    private void initDefaultContracts() {
        // Defaults are created only when the repository has no contract details; the loader runs
        // first, then initDefaults.
        List<ContractDetail> contractList = ContractRepository.getContractDetails(NBApplication.getInstance());
        if (contractList == null || contractList.size() == 0) {
            ContractLoader.load(getInstance(), false);
            ContractRepository.initDefaults(getInstance());
        }
    }

    /**
     * 获取手机可用存储空间
     */
    private long getAvailableStorage() {
        // 数据分区剩余容量，单位Byte
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes on the data partition available to this app; loadContracts compares them with
        // its 20 MiB threshold.
        return stats.getAvailableBytes();
    }

}
