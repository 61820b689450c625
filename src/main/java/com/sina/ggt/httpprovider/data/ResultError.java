/*
 * isSuccess checks only code; datas and error are left for the caller to read.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 另一种返回格式：code 为 0 表示成功，数据在 datas
 */
public class ResultError<T> {
    public int code;
    public String error;
    public T datas;

    public boolean isSuccess() {
        return code == 0;
    }
}
