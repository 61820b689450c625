package com.soltetec.newstar.liveroom.net;

import com.sina.ggt.httpprovider.data.Result;

/**
 * 直播间网络请求的错误，带着解析出的结果 (code, message)。
 */
public class LiveApiException extends RuntimeException {

    public Result result;

    public LiveApiException(Result result) {
        this.result = result;
    }

    /**
     * th must be non-null. Its message and cause are kept.
     */
    public LiveApiException(Throwable th, Result result) {
        super(th.getMessage(), th);
        this.result = result;
    }

    public String getErrorMessage() {
        if (result != null) {
            return result.message;
        }
        return "网络异常，请稍后再试";
    }
}
