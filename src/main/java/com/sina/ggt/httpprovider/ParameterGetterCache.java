/*
 * Supplies an OkHttp Cache together with its interceptor.
 */
package com.sina.ggt.httpprovider;

import okhttp3.Cache;
import okhttp3.Interceptor;

public interface ParameterGetterCache {
    //获取网络缓存
    Cache getCache();
    //获取缓存拦截器
    Interceptor cacheInterceptor();
}
