// Stand-in for the Shanyan one-tap login SDK's OpenLoginAuthListener: whether the one-tap authorisation page opened (1000) or not.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
