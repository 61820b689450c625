package com.nortevio.quotation;

/**
 * Outcome of connecting to the quotation server.
 */
public class ConnectResult {
    public final boolean success;
    public final String host;
    public final int port;
    public final String message;

    public ConnectResult(boolean success, String host, int port, String message) {
        this.success = success;
        this.host = host;
        this.port = port;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "ConnectResult{success=" + success + ", host=" + host + ", port=" + port
                + ", message=" + message + "}";
    }
}
