/*
 * Callback that init in HttpApiFactory hands to RetrofitFactory, supplying token, device and user
 * values.
 */
package com.sina.ggt.httpprovider;

/**
 * 请求需要的一些参数需要通过这回调来获取
 */
public interface ParameterGetter {
    String getToken();

    String getIMSI();

    String getAppVersion();

    String getAppCode();

    String getIMEI();

    String getOAID();

    String getService();

    String getPhone();

    int getUserType();

    String getUid();

    /**
     * @return 设备推送token
     */
    String getDeviceToken();

    String getMarketType();

}
