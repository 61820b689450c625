/*
 * Static switches that change process-wide settings in the HTTP, quote, logging, analytics and web
 * view layers; ENVActivity calls them directly. The environment switches set the debug flags of
 * DomainUtil and QuoteEnvConfig, then clear HttpApiFactory and reset QuoteProvider. The two
 * logging methods also clear HttpApiFactory before changing the log switches. Only the trade
 * switch is kept in preferences.
 */
package com.soltetec.newstar.provider.env;

import android.content.Context;

import com.nortevio.applog.core.AppLog;
import com.nortevio.domain.DomainUtil;
import com.nortevio.logutil.Logger;
import com.lorneza.httpprovider.QuoteProvider;
import com.lorneza.httpprovider.config.QuoteEnvConfig;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.webview.WebViewFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sina.ggt.httpprovider.HttpApiFactory;

/**
 * Switches between the debug and release environments.
 */
public class EnvHelper {

    /**
     * Switch to release environment
     */
    public static void switchToRelease(Context context) {
        // The context argument is not read. Both debug flags are set before HttpApiFactory.clear()
        // and QuoteProvider.reset(), so anything those calls rebuild afterwards sees the new mode.
        DomainUtil.setDebugMode(false);
        HttpApiFactory.clear();
        QuoteEnvConfig.debug = false;
        QuoteProvider.reset();
    }

    /**
     * Switch to debug environment
     */
    public static void switchToDebug(Context context) {
        DomainUtil.setDebugMode(true);
        HttpApiFactory.clear();
        QuoteEnvConfig.debug = true;
        QuoteProvider.reset();
    }

    /**
     * Enable log
     */
    public static void enableLogging() {
        HttpApiFactory.clear();
        Logger.setEnabled(true);
        AppLog.setEnabled(true);
        // Analytics SDK logging is toggled on its shared instance for the application object,
        // alongside the two app loggers.
        SensorsDataAPI.sharedInstance(NBApplication.getInstance()).enableLog(true);
    }

    /**
     * Disable log
     */
    public static void disableLogging() {
        HttpApiFactory.clear();
        Logger.setEnabled(false);
        AppLog.setEnabled(false);
        SensorsDataAPI.sharedInstance(NBApplication.getInstance()).enableLog(false);

    }

    public static void enableWebViewDebug() {
        // A static flag on WebViewFragment; nothing in this class sets it back to false.
        WebViewFragment.debugMode = true;
    }



    /**
     * Kept in the same "com.nortevio.silve" preferences file that holds the saved mini program QR
     * data. The context argument is not used.
     */
    public static boolean isTradeSwitchOn(Context context) {
        return SpUtils.getBoolean("com.nortevio.silve", "tradeSwitch");
    }

    public static void setTradeSwitch(Context context, boolean checked) {
        SpUtils.putBoolean("com.nortevio.silve", "tradeSwitch", checked);
    }
}
