package com.soltetec.newstar.provider.framework;

import android.app.Activity;

import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.splash.SplashActivity;

/**
 * Shows dialogs on the current {@link NBBaseActivity}.
 */
public class ActivityDialogHelper {

    /**
     * Returns null when there is no current activity or it is not an NBBaseActivity.
     */
    private static NBBaseActivity getCurrentNBActivity() {
        Activity currentActivity = NBApplication.getInstance().getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof NBBaseActivity) {
            return (NBBaseActivity) currentActivity;
        }
        return null;
    }

    private static boolean isCurrentSplash() {
        Activity currentActivity = NBApplication.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            return currentActivity instanceof SplashActivity;
        }
        return false;
    }

    /**
     * Does nothing while the splash screen is current. Otherwise it shows the current activity's
     * ReLoginDialog through showReLoginDialog.
     */
    public static void showLoginDialogIfNeeded() {
        if (!isCurrentSplash()) {
            NBBaseActivity nbActivity = getCurrentNBActivity();
            if (nbActivity != null) {
                nbActivity.showReLoginDialog();
            }
        }

    }
}
