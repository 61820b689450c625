/*
 * Nests the payload two levels deep under result.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 新浪格式的返回：result.status.code 为 0 表示成功，数据在 result.data
 */
public class SinaResult<T> {
    public Body<T> result;

    public boolean isSuccess() {
        // Each level is null-checked, so a missing result or status counts as failure instead of
        // throwing.
        return result != null && result.status != null && result.status.code == 0;
    }

    public static class Body<T> {
        public Status status;
        public T data;
    }

    public static class Status {
        public int code;
        public String msg;
    }
}
