package com.nortevio.socket.core;

/**
 * Options of a socket connection as its sender reads them. Subclasses may override any of them.
 */
public class BaseOptions {
    /**
     * Whether the connection is opened again after it dropped.
     */
    public boolean isAutoReconnect() {
        return true;
    }

    /**
     * How long a sent package may wait for its answer before it counts as failed, in ms.
     */
    public long getSendTimeoutMs() {
        return 5000;
    }
}
