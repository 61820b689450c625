/*
 * Cache-layer exception that carries the server Result for a failed call. getErrorMessage returns
 * that Result's message, or a fixed network-error text only when no Result is attached.
 */
package com.soltetec.newstar.base.provider.framework;

import com.nortevio.appframework.cache.CacheException;
import com.sina.ggt.httpprovider.data.Result;

public class ApiException extends CacheException {

    public Result result;

    public ApiException(Result result) {
        this.result = result;
    }

    /**
     * cause must be non-null. Its message and cause are kept.
     */
    public ApiException(Throwable cause, Result result) {
        super(cause.getMessage(), cause);
        this.result = result;
    }

    public String getErrorMessage() {
        if (result != null) {
            return result.message;
        }
        return "网络异常，请稍后再试";
    }
}
