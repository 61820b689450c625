// Stand-in for Tencent X5 (TBS) ValueCallback: receives one value from an X5 call.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
