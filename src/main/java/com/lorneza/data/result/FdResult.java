package com.lorneza.data.result;

/**
 * Reply envelope of the quote HTTP service; code 0 is success.
 */
public class FdResult<T> {
    public int code = -1;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
