// Stand-in for the Shanyan one-tap login SDK's OneKeyLoginListener: the result of the one-tap login button on the authorisation page.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
