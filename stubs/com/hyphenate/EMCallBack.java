// Stand-in for the Hyphenate (Easemob) IM SDK's EMCallBack: the result of an asynchronous IM call
// (login, sending a message, downloading an attachment).
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
