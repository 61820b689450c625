/*
 * Same envelope shape as HotStockNew: code, msg and a payload of type T.
 */
package com.sina.ggt.httpprovider.data.optional.hotstock;

/**
 * 热门股票
 */
public class HotStockResult<T> {
    public int code;
    public String msg;
    public T data;
}
