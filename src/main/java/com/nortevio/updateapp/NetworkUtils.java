/*
 * Sorts the active network from ConnectivityManager.getActiveNetworkInfo into one of three kinds.
 */
package com.nortevio.updateapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Which kind of network the download would use.
 */
class NetworkUtils {
    enum NetworkType {
        TYPE_NONE,
        TYPE_WIFI,
        TYPE_MOBILE
    }

    static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No service, no active network, or one that is not yet connected all give TYPE_NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.TYPE_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.TYPE_WIFI : NetworkType.TYPE_MOBILE;
    }
}
