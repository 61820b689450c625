/*
 * Socket settings on top of BaseOptions: an enabled flag, a reconnect limit defaulting to
 * Integer.MAX_VALUE, a 5000 ms request timeout, and auto-reconnect, which isAutoReconnect reports
 * from its public field.
 */
package com.lorneza.socketprovider.options;

import com.nortevio.socket.core.BaseOptions;

public class SocketOptions extends BaseOptions {

    /**
     * 是否启用socket
     */
    public boolean enabled = true;


    /**
     * 最大重连次数
     */
    public int maxReconnectAttempts = Integer.MAX_VALUE;

    /**
     * 请求超时时间，单位为毫秒
     */
    public long timeoutMs = 5000;

    @Override
    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    /**
     * 是否自动重连
     */
    public boolean autoReconnect = true;
}
