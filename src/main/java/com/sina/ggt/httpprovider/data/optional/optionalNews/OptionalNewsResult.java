/*
 * Generic envelope with code, msg and a payload of type T.
 */
package com.sina.ggt.httpprovider.data.optional.optionalNews;

/**
 * 自选资讯返回，code 为 0 表示成功
 */
public class OptionalNewsResult<T> {
    public int code;
    public String msg;
    public T data;
}
