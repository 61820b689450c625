// Stand-in for the Shanyan one-tap login SDK's InitListener: the result of initialising the SDK.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {

    void getInitStatus(int code, String result);
}
