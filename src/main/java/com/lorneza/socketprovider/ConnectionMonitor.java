package com.lorneza.socketprovider;

import com.lorneza.socketprovider.handler.ConnectionListener;
import com.lorneza.socketprovider.util.AuthManager;

/**
 * The provider's own connection listener, added first. The provider calls onConnecting when a
 * connect attempt starts, onConnected once the link is up, onConnectFailed when connecting failed,
 * onDisconnected when the link went down (true if the app asked for it) and onReconnecting before
 * a reconnect with the attempt number. Once the link is up it authenticates, so requests go out;
 * failures and drops are reported to the AuthManager's listener of this connection.
 */
class ConnectionMonitor implements ConnectionListener {
    private final SocketProvider provider;

    ConnectionMonitor(SocketProvider provider) {
        this.provider = provider;
    }

    private SocketListener socketListener() {
        AuthListener listener = "lv2".equals(provider.getName())
                ? AuthManager.getLv2Listener() : AuthManager.getLv1Listener();
        return listener instanceof SocketListener ? (SocketListener) listener : null;
    }

    @Override
    public void onConnecting() {
        Logger.logInfo(provider.getName() + " connecting");
    }

    @Override
    public void onReconnecting(long attempt) {
        Logger.logInfo(provider.getName() + " reconnect attempt " + attempt);
    }

    @Override
    public void onConnected() {
        Logger.logInfo(provider.getName() + " connected");
        try {
            provider.authenticate();
        } catch (RuntimeException e) {
            // Before AuthManager.authenticate has run there is no context for the cached token.
            Logger.logInfo(provider.getName() + " authenticate failed: " + e.getMessage());
        }
    }

    @Override
    public void onConnectFailed() {
        Logger.logInfo(provider.getName() + " connect failed");
        SocketListener listener = socketListener();
        if (listener != null) {
            listener.onSocketFailed(provider.getName(), "connect failed");
        }
    }

    @Override
    public void onDisconnected(boolean disconnectRequested) {
        Logger.logInfo(provider.getName() + " disconnected, requested: " + disconnectRequested);
        SocketListener listener = socketListener();
        if (listener == null) {
            return;
        }
        if (disconnectRequested) {
            listener.onSocketClosed("disconnect");
        } else {
            // A drop the app did not ask for is a failure, so the listener may retry.
            listener.onSocketFailed(provider.getName(), "connection lost");
        }
    }
}
