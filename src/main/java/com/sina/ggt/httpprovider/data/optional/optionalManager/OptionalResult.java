/*
 * Generic envelope. isSuccess compares code with 0 and ignores msg and data.
 */
package com.sina.ggt.httpprovider.data.optional.optionalManager;

/**
 * 自选股同步接口的返回，code 为 0 表示成功
 */
public class OptionalResult<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
