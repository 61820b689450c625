/*
 * Paged payload: an int total beside a list of generic type T.
 */
package com.sina.ggt.httpprovider.data.optional.optionalNews;

/**
 * 自选资讯分页
 */
public class OptionalNewsReponseBean<T> {
    public int total;
    public T list;
}
