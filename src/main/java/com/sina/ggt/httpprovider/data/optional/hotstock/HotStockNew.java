/*
 * Generic envelope with code and msg beside a payload of type T.
 */
package com.sina.ggt.httpprovider.data.optional.hotstock;

/**
 * 热门股票（新接口）
 */
public class HotStockNew<T> {
    public int code;
    public String msg;
    public T data;
}
