package com.soltetec.newstar.base.provider.framework;

import com.sina.ggt.httpprovider.data.Result;

/**
 * Error carrying a response whose code is not a success code.
 */
public class NBException extends RuntimeException {

    public Result result;

    public NBException(Result result) {
        super(result.message);
        this.result = result;
    }
}
