package com.lorneza.socketprovider.handler;

/**
 * Listener for connection state changes, time sync and login result.
 */
public interface ConnectionListener {
    void onConnected();
    void onTimeSync(long timestamp);
    void onLoginResult(boolean hasResult);
    void onDisconnected();
    void onReset();
}
