/*
 * Reports whether the active network from ConnectivityManager.getActiveNetworkInfo is connected.
 * isNetworkAvailable and isConnected are other names for this same check, so all three answer
 * alike.
 */
package com.nortevio.support.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * True while the device has a connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing service or no active network each answer false rather than
        // throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }
}
