// Stand-in for the Shanyan one-tap login SDK's GetPhoneInfoListener: the result of fetching the carrier's phone-number token in advance.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
