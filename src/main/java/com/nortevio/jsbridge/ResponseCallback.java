package com.nortevio.jsbridge;

/**
 * Receives the page's answer to a handler the app called.
 */
public interface ResponseCallback {
    void onCallBack(String data);
}
