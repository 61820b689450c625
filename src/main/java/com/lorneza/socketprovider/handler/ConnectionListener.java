package com.lorneza.socketprovider.handler;

/**
 * Listener for connection state changes: connecting, reconnect attempts, connected, connect failed
 * and disconnected.
 */
public interface ConnectionListener {
    void onConnecting();
    void onReconnecting(long attempt);
    void onDisconnected(boolean disconnectRequested);
    void onConnected();
    void onConnectFailed();
}
