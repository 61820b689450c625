/*
 * Live-room API error. Both constructors pass the parsed Result, and optionally the cause,
 * straight to ApiException.
 */
package com.soltetec.newstar.liveroom.net;

import com.sina.ggt.httpprovider.data.Result;
import com.soltetec.newstar.base.provider.framework.ApiException;

/**
 * 直播间网络请求的错误，带着解析出的结果 (code, message)。
 */
public class LiveApiException extends ApiException {

    public LiveApiException(Result result) {
        super(result);
    }

    public LiveApiException(Throwable th, Result result) {
        super(th, result);
    }
}
