/*
 * Listens for connectivity broadcasts and checks network availability on a background thread. When
 * the network is up, it starts the socket connection and posts a connected event, but only if no
 * connect was handled in the last second and an activity is still alive. When the network is down,
 * it posts a disconnected event and resets the debounce time.
 */
package com.soltetec.newstar.provider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortevio.logutil.Logger;
import com.nortevio.support.core.utils.NetworkUtils;
import com.lorneza.socketprovider.SocketProvider;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.bean.NetworkConnectedEvent;
import com.soltetec.newstar.provider.bean.NetworkDisconnectedEvent;
import com.soltetec.newstar.support.utils.RxThreadUtils;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Wall-clock milliseconds of the last connect that was acted on. It is zero after a
     * disconnect, so the first connect after a drop always passes the one-second check.
     */
    private long lastNetworkEventTime;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        RxThreadUtils.Companion.runInBackground(
                () -> checkNetwork(context)
        );
    }

    /**
     * Returns Unit (as null) so the method fits the Kotlin lambda that runInBackground expects.
     */
    private Unit checkNetwork(Context context) {
        handleNetworkState(context);
        return null;
    }

    private void handleNetworkState(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            long currentTime = System.currentTimeMillis();
            // Ignore repeated connect broadcasts within one second
            if (Math.abs(currentTime - lastNetworkEventTime) > 1000L) {
                lastNetworkEventTime = currentTime;
                notifyNetworkConnected();
                Logger.log("network", "true");
            }
        } else {
            Logger.log("network", "false");
            // The reset means a reconnect that follows straight after a loss is never swallowed by
            // the debounce.
            lastNetworkEventTime = 0L;
            notifyNetworkDisconnected();
        }
    }

    private void notifyNetworkConnected() {
        // With no live activity reference, neither the socket connect nor the event happens.
        if (NBApplication.getInstance().activityRef == null ||
                NBApplication.getInstance().activityRef.get() == null) {
            return;
        }
        SocketProvider.getInstance().startConnect();
        EventBus.getDefault().post(new NetworkConnectedEvent());
    }

    private void notifyNetworkDisconnected() {
        EventBus.getDefault().post(new NetworkDisconnectedEvent());
    }
}
