package com.nortevio.socket.sender;

/**
 * Told about a package that could not be written, or got no answer in time.
 */
public interface SendCallback<P> {
    void onFailed(P pkg);
}
