/*
 * ListDataResult is a generic holder of one list field named list, typed by T.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 列表数据
 */
public class ListDataResult<T> {
    public List<T> list;
}
