/*
 * Keeps one app-wide socket connection and retries it after failures. connect claims a volatile
 * active flag under a lock, then authenticates through AuthManager with the device id and a new
 * SocketReconnectListener. That listener clears the flag when the socket fails or closes. On a
 * failure it also waits six seconds and, if the network is up, calls connect(true) again.
 */
package com.soltetec.newstar.support.utils;

import com.nortevio.support.core.utils.DeviceUtils;
import com.nortevio.support.core.utils.NetworkUtils;
import com.lorneza.socketprovider.SocketListener;
import com.lorneza.socketprovider.util.AuthManager;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.framework.ResultSubscriber;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Socket连接管理器
 */
public class SocketConnectionManager {

    private static final SocketConnectionManager sharedInstance = new SocketConnectionManager();

    /**
     * Set true by connect before authenticating and cleared by the listener callbacks or
     * setSocketActive; volatile so reads outside the lock see the latest write.
     */
    private volatile boolean socketActive = false;
    private boolean started = false;

    public boolean isSocketActive() {
        return socketActive;
    }

    public void setSocketActive(boolean socketActive) {
        this.socketActive = socketActive;
    }

    private SocketConnectionManager() {
    }

    public static SocketConnectionManager getInstance() {
        return sharedInstance;
    }

    /**
     * 连接监听器
     */
    private static class SocketReconnectListener implements SocketListener {

        /**
         * Pending retry for this listener only; each connect call builds a new listener.
         */
        private Subscription reconnectTimer;

        /**
         * 断开重连
         */
        private void reconnectIfNetworkAvailable() {
            // With no network the retry is dropped and this listener schedules nothing more.
            if (!NetworkUtils.isNetworkAvailable(NBApplication.getInstance())) {
                return;
            }

            SocketConnectionManager.getInstance().connect(true);
            cancelTimer(reconnectTimer);
        }

        private void markSocketInactive() {
            SocketConnectionManager.getInstance().setSocketActive(false);
        }

        @Override
        public void onSocketFailed(String url, String message) {
            // Cancels any pending retry first, so each listener has at most one timer outstanding.
            cancelTimer(reconnectTimer);
            markSocketInactive();

            // Example: a failure at t=0 fires one tick at t=6s; a timer error takes the same
            // reconnect path.
            reconnectTimer = Observable.timer(6L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .subscribe(new ResultSubscriber<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(Long tick) {
                            reconnectIfNetworkAvailable();
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            reconnectIfNetworkAvailable();
                        }
                    });
        }

        @Override
        public void onSocketClosed(String reason) {
            // A close clears the flag without scheduling a retry.
            cancelTimer(reconnectTimer);
            markSocketInactive();
        }

        private void cancelTimer(Subscription reconnectTimer) {
            if (reconnectTimer != null && !reconnectTimer.isUnsubscribed()) {
                reconnectTimer.unsubscribe();
            }
        }
    }

    public SocketReconnectListener createListener() {
        return new SocketReconnectListener();
    }

    /**
     * 连接socket
     */
    public void connectDefault() {
        connect(false);
    }

    /**
     * force only goes to AuthManager.authenticate; it does not skip the active check.
     */
    public void connect(boolean force) {
        // Check and set share one lock, so only one concurrent caller reaches doConnect while the
        // flag is false.
        synchronized (this) {
            if (isSocketActive()) {
                return;
            }
            setSocketActive(true);
        }
        doConnect(force);
    }

    private void doConnect(boolean force) {
        AuthManager.authenticate(NBApplication.getInstance(), "com.soltetec.kepler",
                DeviceUtils.getDeviceId(NBApplication.getInstance()), force, "normal", createListener());
    }

}
